/*
 * Stand-in for ValueEventListener of the Firebase Realtime Database (not served here): told the
 * value at a path of the in-memory tree of FirebaseDatabase.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
