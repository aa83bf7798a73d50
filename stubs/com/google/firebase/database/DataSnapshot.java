// Stand-in for Firebase's DataSnapshot: a value of the in-memory tree.
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String path) {
        // A slashed path is looked up here as one key, unlike Firebase, which walks each segment
        // of it.
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) children.add(child(keys.next()));
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value instanceof Number && valueType == Long.class) return valueType.cast(((Number) value).longValue());
        if (value instanceof Number && valueType == Integer.class) return valueType.cast(((Number) value).intValue());
        return valueType.cast(value);
    }
}
