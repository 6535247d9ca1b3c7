/*
 * Stand-in for DocumentSnapshot of Cloud Firestore (not served here): a copy of one document of
 * the in-memory FirebaseFirestore as it was when read.
 */
package com.google.firebase.firestore;

import com.google.firebase.internal.BeanMapper;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The document built as the given class from its fields, or null when it does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : BeanMapper.convert(data, valueType);
    }
}
