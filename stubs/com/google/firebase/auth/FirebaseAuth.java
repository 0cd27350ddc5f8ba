/*
 * Stand-in for Firebase's FirebaseAuth, written for this app's calls: no sign-in service, the
 * account comes from settings, the system properties "firebase.auth.uid", "firebase.auth.name"
 * and "firebase.auth.email", read on every call.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in account, or null when "firebase.auth.uid" is not set. */
    public FirebaseUser a() {
        String uid = System.getProperty("firebase.auth.uid");
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        return new FirebaseUser(uid, System.getProperty("firebase.auth.name"),
                System.getProperty("firebase.auth.email"));
    }
}
