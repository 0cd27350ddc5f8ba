package com.cylanix.uiet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cylanix.uiet.database.AppDatabase;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: a clean start for each test, the app launched as Android launches it, and
 * a bounded wait for its background work (AsyncTask, Room, LiveData's postValue).
 */
public final class Support {

    private Support() {
    }

    /** Forgets the statics that outlive a test and signs in the given account. */
    public static void reset(String uid, String name, String email) throws Exception {
        forget(FirebaseDatabase.class, "instance");
        forget(AppDatabase.class, "INSTANCE");
        forget(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        System.setProperty("firebase.auth.uid", uid);
        System.setProperty("firebase.auth.name", name);
        System.setProperty("firebase.auth.email", email);
    }

    private static void forget(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the manifest's launcher activity with the launch intent, as the launcher does. */
    public static ActivityController<MainActivity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Runs the main looper until condition holds, for at most five seconds; returns whether it did. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }
}
