/*
 * Stand-in for AuthCredential of Firebase Authentication (not served here): the Google tokens
 * that the in-memory FirebaseAuth signs in with.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
