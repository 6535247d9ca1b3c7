/*
 * Stand-in for DocumentReference of Cloud Firestore (not served here): reads and writes one
 * document of the in-memory FirebaseFirestore. A write is applied at once (as the real local
 * cache does) and its Task completes on the main looper.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.internal.BeanMapper;
import com.google.firebase.internal.StandIn;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, FirebaseFirestore.path(path, collectionPath, false));
    }

    /** Replaces the whole document with the object's properties. */
    public Task<Void> set(Object data) {
        Map<String, Object> map = BeanMapper.toMap(data);
        return StandIn.complete(() -> {
            synchronized (db.documents) {
                db.documents.put(path, map);
            }
            return null;
        });
    }

    /** Changes the given fields ("a.b" reaches into nested maps); fails when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> changes = BeanMapper.toMap(data);
        return StandIn.complete(() -> {
            synchronized (db.documents) {
                Map<String, Object> doc = db.documents.get(path);
                if (doc == null) throw new IllegalStateException("NOT_FOUND: No document to update: " + path);
                for (Map.Entry<String, Object> e : changes.entrySet()) {
                    String[] keys = e.getKey().split("\\.");
                    Map<String, Object> m = doc;
                    for (int i = 0; i < keys.length - 1; i++) {
                        if (!(m.get(keys[i]) instanceof Map)) m.put(keys[i], new LinkedHashMap<String, Object>());
                        m = (Map<String, Object>) m.get(keys[i]);
                    }
                    m.put(keys[keys.length - 1], e.getValue());
                }
            }
            return null;
        });
    }

    public Task<Void> delete() {
        return StandIn.complete(() -> {
            synchronized (db.documents) {
                db.documents.remove(path);
            }
            return null;
        });
    }

    public Task<DocumentSnapshot> get() {
        return StandIn.complete(() -> new DocumentSnapshot(getId(), db.read(path)));
    }
}
