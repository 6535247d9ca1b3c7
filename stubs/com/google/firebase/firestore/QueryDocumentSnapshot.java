/*
 * Stand-in for QueryDocumentSnapshot of Cloud Firestore (not served here): a document found by a
 * query of the in-memory FirebaseFirestore, so it always exists.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
