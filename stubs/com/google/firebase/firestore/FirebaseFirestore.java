/*
 * Stand-in for FirebaseFirestore of Cloud Firestore (com.google.firebase:firebase-firestore, not
 * served here): the database lives in memory in this process. Every document is kept by its full
 * path (collection/id/collection/id...), so collections nest under documents as in Firestore.
 */
package com.google.firebase.firestore;

import com.google.firebase.internal.BeanMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Document data by full path; within a collection the paths sort by document id. */
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, path("", collectionPath, false));
    }

    /** Kept as given; the in-memory store has no cache or host to configure. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    /** Joins a relative path to its parent; documents have an even count of segments, collections an odd one. */
    static String path(String parent, String relative, boolean document) {
        if (relative == null) throw new NullPointerException("Provided " + (document ? "document" : "collection") + " path must not be null.");
        StringBuilder sb = new StringBuilder(parent);
        int n = parent.isEmpty() ? 0 : parent.split("/").length;
        for (String s : relative.split("/")) {
            if (s.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(s);
            n++;
        }
        if (n == 0 || (n % 2 == 0) != document) {
            throw new IllegalArgumentException("Invalid " + (document ? "document" : "collection") + " reference. \"" + sb + "\" has " + n + " segments.");
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> read(String path) {
        synchronized (documents) {
            Map<String, Object> data = documents.get(path);
            return data == null ? null : (Map<String, Object>) BeanMapper.toPlain(data);
        }
    }

    /** Snapshots of the documents directly inside a collection, by id. */
    @SuppressWarnings("unchecked")
    List<QueryDocumentSnapshot> children(String collectionPath) {
        String prefix = collectionPath + "/";
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        synchronized (documents) {
            for (Map.Entry<String, Map<String, Object>> e : documents.tailMap(prefix).entrySet()) {
                if (!e.getKey().startsWith(prefix)) break;
                String id = e.getKey().substring(prefix.length());
                if (id.indexOf('/') < 0) out.add(new QueryDocumentSnapshot(id, (Map<String, Object>) BeanMapper.toPlain(e.getValue())));
            }
        }
        return out;
    }
}
