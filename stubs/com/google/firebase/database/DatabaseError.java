/*
 * Stand-in for DatabaseError of the Firebase Realtime Database (not served here): the in-memory
 * tree has no permissions or network, so its operations end without one (a null error) and no
 * listener is cancelled.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {}
}
