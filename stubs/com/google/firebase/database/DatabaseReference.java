// Stand-in for Firebase's DatabaseReference: a path into the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    public void setValue(Object value) {
        if (path.isEmpty()) throw new IllegalArgumentException("the root cannot be replaced");
        JSONObject node = database.root;
        try {
            for (String key : path.subList(0, path.size() - 1)) {
                if (!(node.opt(key) instanceof JSONObject)) node.put(key, new JSONObject());
                node = node.getJSONObject(key);
            }
            node.put(path.get(path.size() - 1), value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Every listener is called at once, whatever its path, unlike Firebase, which calls only
        // listeners whose data changed, and later on the main thread.
        for (Object[] entry : new ArrayList<>(database.listeners)) {
            ((ValueEventListener) entry[1]).onDataChange(((DatabaseReference) entry[0]).snapshot());
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.add(new Object[]{this, listener});
        listener.onDataChange(snapshot());
        return listener;
    }

    private DataSnapshot snapshot() {
        DataSnapshot snapshot = new DataSnapshot(database.root);
        for (String key : path) snapshot = snapshot.child(key);
        return snapshot;
    }
}
