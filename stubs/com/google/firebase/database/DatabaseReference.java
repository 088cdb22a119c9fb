/*
 * Stand-in for com.google.firebase.database.DatabaseReference: a path into the in-memory tree of the
 * FirebaseDatabase stand-in. A single-value read walks the tree and reports on the main thread, as the real
 * library does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Object value = read();
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(value)));
    }

    private Object read() {
        Object node = database.root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
