/*
 * Stand-in for Firebase's DatabaseError, written for this app's calls: only carries a message.
 * The in-memory database (see FirebaseDatabase) never cancels a listener.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    /** The message. */
    public String b() {
        return message;
    }
}
