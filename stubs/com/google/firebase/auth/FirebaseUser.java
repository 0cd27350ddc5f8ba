/*
 * Stand-in for Firebase's FirebaseUser, written for this app's calls: the signed-in account
 * that FirebaseAuth reads from settings.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final String name;
    private final String email;

    FirebaseUser(String uid, String name, String email) {
        this.uid = uid;
        this.name = name;
        this.email = email;
    }

    /** The uid. */
    public String a() {
        return uid;
    }

    /** The display name. */
    public String g() {
        return name;
    }

    /** The email. */
    public String i() {
        return email;
    }
}
