/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): no Firebase project can
 * be had here. The database is a small in-memory tree of nested maps, empty unless written; the app only reads it.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final Map<String, Object> root = new HashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
