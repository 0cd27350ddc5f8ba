/*
 * Stand-in for Firebase's DataSnapshot, written for this app's calls. Wraps a part of the
 * in-memory tree (see FirebaseDatabase) as it was when the snapshot was taken; the tree never
 * changes a part once it is handed out, so the snapshot stays as it was.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    /** A node (Map of key to child), a leaf (String, Number or Boolean), or null if nothing is stored. */
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children, in key order. */
    public Iterable<DataSnapshot> c() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /**
     * Builds a cls from the stored data: a leaf as String (or as its own type), a node as a model
     * made with its public no-arg constructor, with each public non-static field set from the
     * child of the same name. Returns null where nothing is stored.
     */
    public <T> T getValue(Class<T> cls) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            if (cls == String.class) {
                return cls.cast(String.valueOf(value));
            }
            if (cls.isInstance(value)) {
                return cls.cast(value);
            }
            throw new IllegalStateException("Can't convert " + value.getClass().getName()
                    + " to " + cls.getName());
        }
        if (cls == String.class || cls.isPrimitive() || Number.class.isAssignableFrom(cls)
                || cls == Boolean.class) {
            throw new IllegalStateException("Can't convert a node to " + cls.getName());
        }
        Map<?, ?> node = (Map<?, ?>) value;
        try {
            T model = cls.getConstructor().newInstance();
            for (Field field : cls.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                Object child = node.get(field.getName());
                if (child != null) {
                    field.set(model, new DataSnapshot(child).getValue(field.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't build " + cls.getName()
                    + " (needs a public no-arg constructor)", e);
        }
    }
}
