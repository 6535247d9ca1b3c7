/*
 * Stand-in for StorageMetadata of Cloud Storage for Firebase (not served here): what an upload to
 * the FirebaseStorage folder on this machine stored.
 */
package com.google.firebase.storage;

public class StorageMetadata {

    private final StorageReference reference;
    private final long sizeBytes;

    StorageMetadata(StorageReference reference, long sizeBytes) {
        this.reference = reference;
        this.sizeBytes = sizeBytes;
    }

    public String getName() {
        return reference.getName();
    }

    public String getPath() {
        return reference.getPath();
    }

    public StorageReference getReference() {
        return reference;
    }

    @Override
    public String toString() {
        return "StorageMetadata{path=" + getPath() + ", sizeBytes=" + sizeBytes + "}";
    }
}
