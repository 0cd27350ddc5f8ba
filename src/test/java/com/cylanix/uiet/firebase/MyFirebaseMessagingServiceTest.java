/*
 * Builds the messaging service under Robolectric and checks two things: the manifest declares
 * exactly this service for the MESSAGING_EVENT action within the app's own package, and each
 * onNewToken call overwrites current_token in the "tokens" preferences.
 */
package com.cylanix.uiet.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.cylanix.uiet.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The push token service: declared for MESSAGING_EVENT, and it keeps the latest token. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void declaredForMessagingEventsAndKeepsTheLatestToken() throws Exception {
        Support.reset("student-1", "Asha Verma", "asha@example.com");
        MyFirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // setPackage limits the query to this app, so only its own manifest entries can count
        // toward the single match required.
        List<ResolveInfo> found = service.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(service.getPackageName()), 0);
        assertEquals(1, found.size());
        assertEquals(MyFirebaseMessagingService.class.getName(), found.get(0).serviceInfo.name);

        // Read after each call, the stored value is replaced by the second token rather than kept
        // alongside the first.
        SharedPreferences tokens = service.getSharedPreferences("tokens", Context.MODE_PRIVATE);
        service.onNewToken("token-one");
        assertEquals("token-one", tokens.getString("current_token", null));
        service.onNewToken("token-two");
        assertEquals("token-two", tokens.getString("current_token", null));
    }
}
