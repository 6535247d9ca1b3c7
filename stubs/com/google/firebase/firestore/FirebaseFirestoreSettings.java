/*
 * Stand-in for FirebaseFirestoreSettings of Cloud Firestore (not served here): the settings the
 * callers build with the defaults; the in-memory store has nothing that they change.
 */
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {

    private FirebaseFirestoreSettings() {}

    public static final class Builder {
        public Builder() {}

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
