/*
 * Stand-in for DataSnapshot of the Firebase Realtime Database (not served here): a copy of one
 * node of the in-memory tree of FirebaseDatabase as it was when read.
 */
package com.google.firebase.database;

import com.google.firebase.internal.BeanMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    /** The value built as the given class (beans from their properties), or null when nothing is here. */
    public <T> T getValue(Class<T> valueType) {
        return BeanMapper.convert(FirebaseDatabase.plain(node), valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }
}
