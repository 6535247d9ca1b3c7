/*
 * Stand-in for DatabaseReference of the Firebase Realtime Database (not served here): a path in
 * the in-memory tree of FirebaseDatabase. Objects are stored as the maps of their bean properties;
 * a write is applied at once and its Task or CompletionListener completes on the main looper.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.internal.BeanMapper;
import com.google.firebase.internal.StandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(db, p);
    }

    /** A child with a new key, made here, that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value here; null removes it. */
    public Task<Void> setValue(Object value) {
        Object plain = BeanMapper.toPlain(value);
        return StandIn.complete(() -> {
            db.write(Collections.singletonMap(path, plain));
            return null;
        });
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Writes every entry at its path below this one ("a/b/c" keys reach deeper) in one change. */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> p = new ArrayList<>(path);
            p.addAll(FirebaseDatabase.split(e.getKey()));
            writes.put(p, BeanMapper.toPlain(e.getValue()));
        }
        db.write(writes);
        if (listener != null) StandIn.post(() -> listener.onComplete(null, this));
    }
}
