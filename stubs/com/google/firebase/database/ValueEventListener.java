/*
 * Stand-in for Firebase's ValueEventListener, written for this app's calls. Listeners registered
 * on the in-memory database (see FirebaseDatabase) are called on the caller's thread.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
