/*
 * Stand-in for CollectionReference of Cloud Firestore (not served here): a collection of the
 * in-memory FirebaseFirestore; new documents get random 20-character ids.
 */
package com.google.firebase.firestore;

import java.security.SecureRandom;
import java.util.Collections;

public class CollectionReference extends Query {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, Collections.emptyList(), Collections.emptyList());
    }

    /** A new document with an id made here, before anything is written. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return document(id.toString());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, FirebaseFirestore.path(path, documentPath, true));
    }
}
