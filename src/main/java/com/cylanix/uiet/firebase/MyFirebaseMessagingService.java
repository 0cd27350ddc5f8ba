/*
 * Receives Firebase Cloud Messaging callbacks. On each new registration token, it overwrites the
 * copy stored under "current_token" in the private "tokens" SharedPreferences, where the latest
 * token can be read.
 */
package com.cylanix.uiet.firebase;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void saveToken(String token) {
        SharedPreferences prefs = getSharedPreferences("tokens", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("current_token", token);
        // apply writes to disk asynchronously, so this callback does not wait on storage.
        editor.apply();
        Log.v("YhaDekh","Token Updated to shared prefs Successfully");
    }

    @Override
    public void onNewToken(String s) {
        saveToken(s);
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

    }
}
