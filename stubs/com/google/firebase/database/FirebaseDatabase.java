// Stand-in for Firebase's Realtime Database: an in-memory tree that starts from the JSON file
// firebase-database.json shipped beside these stand-ins, and tells listeners now and after each
// setValue.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final JSONObject root;
    /**
     * Unlike Firebase, nothing here removes a listener, so each one added stays in this list for
     * the life of the instance.
     */
    final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                instance = new FirebaseDatabase(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("firebase-database.json cannot be read", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }
}
