// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth is not served here). Its
// sign-in intent opens the stand-in sign-in screen and already carries the stand-in account's id
// token, which is what that screen hands back as its result.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import standin.backend.GoogleIdTokens;

public class GoogleSignInClient {

    /** The one account of the sign-in stand-in. */
    public static final String STANDIN_EMAIL = "standin.user@example.com";
    public static final String STANDIN_ACCOUNT_ID = "100000000000000000001";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInStandInActivity.class)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN,
                        GoogleIdTokens.issue(STANDIN_EMAIL, STANDIN_ACCOUNT_ID, options.serverClientId));
    }
}
