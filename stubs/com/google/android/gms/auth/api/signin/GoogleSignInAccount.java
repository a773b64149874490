// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth is not served here): an
// account read from a stand-in id token (standin.backend.GoogleIdTokens), which the backend
// stand-in accepts.
package com.google.android.gms.auth.api.signin;

import standin.backend.GoogleIdTokens;

public class GoogleSignInAccount {
    private final String idToken;
    private final GoogleIdTokens.Claims claims;

    private GoogleSignInAccount(String idToken, GoogleIdTokens.Claims claims) {
        this.idToken = idToken;
        this.claims = claims;
    }

    /** Null when the token is not one the stand-in issued. */
    static GoogleSignInAccount fromIdToken(String idToken) {
        GoogleIdTokens.Claims claims = GoogleIdTokens.read(idToken);
        return claims != null ? new GoogleSignInAccount(idToken, claims) : null;
    }

    public boolean isExpired() {
        return claims.isExpired();
    }

    public String getEmail() {
        return claims.email;
    }

    public String getId() {
        return claims.subject;
    }

    public String getIdToken() {
        return idToken;
    }
}
