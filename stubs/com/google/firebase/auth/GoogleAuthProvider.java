/*
 * Stand-in for GoogleAuthProvider of Firebase Authentication (not served here): wraps the tokens
 * of a Google sign-in for FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {}

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
