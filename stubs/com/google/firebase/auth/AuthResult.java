/*
 * Stand-in for AuthResult of Firebase Authentication (not served here): the user that a sign-in
 * or account creation of the in-memory FirebaseAuth signed in.
 */
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
