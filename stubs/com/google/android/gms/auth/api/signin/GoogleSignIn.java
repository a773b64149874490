// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth is not served here). The account
// signed in last is kept in the app's own preferences, as the real library keeps it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** The extra of the sign-in intent and of its result that holds the account's id token. */
    public static final String EXTRA_ID_TOKEN = "standin.google_sign_in.id_token";

    /** The status code Google Sign-In reports for a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final String PREFERENCES = "standin_google_sign_in";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String idToken = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(EXTRA_ID_TOKEN, null);
        return GoogleSignInAccount.fromIdToken(idToken);
    }

    /**
     * The account in a sign-in result. A result without a stand-in id token (the user went back)
     * gives a failed task, as a cancelled sign-in does.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data != null ? data.getStringExtra(EXTRA_ID_TOKEN) : null;
        GoogleSignInAccount account = GoogleSignInAccount.fromIdToken(idToken);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(account);
    }

    static void remember(Context context, String idToken) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putString(EXTRA_ID_TOKEN, idToken)
                .apply();
    }
}
