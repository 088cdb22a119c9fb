package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Test-only access to the in-memory tree of the FirebaseDatabase stand-in: writes a value at a path, as the real
 * database would hold it, and empties the tree again.
 */
public final class TestDatabase {

    private TestDatabase() {
    }

    @SuppressWarnings("unchecked")
    public static void put(String path, Object value) {
        Map<String, Object> node = FirebaseDatabase.getInstance().root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new HashMap<String, Object>());
        }
        node.put(keys[keys.length - 1], value);
    }

    public static void clear() {
        FirebaseDatabase.getInstance().root.clear();
    }
}
