// Not a library class: the screen the Google Sign-In stand-in's intent opens. It signs in the
// stand-in account at once: it remembers the account as the last one signed in and finishes with
// RESULT_OK and the account's id token in the result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String idToken = getIntent().getStringExtra(GoogleSignIn.EXTRA_ID_TOKEN);
        if (GoogleSignInAccount.fromIdToken(idToken) != null) {
            GoogleSignIn.remember(this, idToken);
            setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
