/*
 * Stand-in for Firebase's DatabaseReference, written for this app's calls: a path into the
 * in-memory tree kept by FirebaseDatabase.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    /** The reference at path below this one; path may contain '/'. */
    public DatabaseReference child(String childPath) {
        List<String> newPath = new ArrayList<>(path);
        for (String key : childPath.split("/")) {
            if (!key.isEmpty()) {
                newPath.add(key);
            }
        }
        return new DatabaseReference(database, newPath);
    }

    /**
     * Registers listener: it gets the current snapshot at once, then again after every change at,
     * above or below this path, until removed.
     */
    public ValueEventListener a(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** Stops the calls to listener registered at this path. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    /**
     * Replaces what is stored at this path: Strings, Numbers and Booleans as leaves, other objects
     * by their public non-static fields (null fields omitted). null removes the node.
     */
    public void setValue(Object value) {
        database.write(path, toTree(value));
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        try {
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object child = toTree(field.get(value));
                if (child != null) {
                    node.put(field.getName(), child);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't read " + value.getClass().getName(), e);
        }
        return node.isEmpty() ? null : node;
    }
}
