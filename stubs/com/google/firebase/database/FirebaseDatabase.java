/*
 * Stand-in for Firebase's FirebaseDatabase, written for this app's calls: one tree per process,
 * kept in memory (nested maps in key order, leaves as String/Number/Boolean), with value
 * listeners called synchronously on the writer's thread. If the system property
 * "firebase.database.file" names a JSON file, the tree starts as that file's contents.
 */
package com.google.firebase.database;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The whole tree: a node map, or null when empty. Maps are never changed once in the tree. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    /** The one instance in this process. */
    public static synchronized FirebaseDatabase a() {
        if (instance == null) {
            instance = new FirebaseDatabase(readSeed(System.getProperty("firebase.database.file")));
        }
        return instance;
    }

    /** The root reference. */
    public DatabaseReference b() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    void listen(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        Object current;
        synchronized (this) {
            registrations.add(registration);
            current = get(path);
        }
        deliver(registration, current);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                it.remove();
            }
        }
    }

    void write(List<String> path, Object value) {
        List<Registration> affected = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        synchronized (this) {
            root = put(root, path, 0, value);
            for (Registration registration : registrations) {
                if (isPrefix(registration.path, path) || isPrefix(path, registration.path)) {
                    affected.add(registration);
                    values.add(get(registration.path));
                }
            }
        }
        for (int i = 0; i < affected.size(); i++) {
            deliver(affected.get(i), values.get(i));
        }
    }

    /** Calls the listener unless it was removed meanwhile (e.g. by a listener called before it). */
    private void deliver(Registration registration, Object value) {
        synchronized (this) {
            if (!registrations.contains(registration)) {
                return;
            }
        }
        registration.listener.onDataChange(new DataSnapshot(value));
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A copy of node with value at path, new maps along the path; empty nodes become null. */
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                map.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    private static Object readSeed(String file) {
        if (file == null || file.isEmpty()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            return fromJson(new JSONTokener(text).nextValue());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read firebase.database.file " + file, e);
        }
    }

    /** Objects become nodes, other values leaves as strings. */
    private static Object fromJson(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (!(json instanceof JSONObject)) {
            return String.valueOf(json);
        }
        TreeMap<String, Object> map = new TreeMap<>();
        JSONObject object = (JSONObject) json;
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object child = fromJson(object.get(key));
            if (child != null) {
                map.put(key, child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
