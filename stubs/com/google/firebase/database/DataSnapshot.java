/*
 * Stand-in for com.google.firebase.database.DataSnapshot: the value found at a path of the in-memory tree, null
 * when the path holds nothing.
 */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) value;
    }
}
