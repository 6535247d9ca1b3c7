/*
 * Stand-in for FirebaseStorage of Cloud Storage for Firebase (com.google.firebase:firebase-storage,
 * not served here): the bucket is a folder on this machine, java.io.tmpdir/firebase-storage.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File bucket = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    private FirebaseStorage() {}

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
