/*
 * Checks which screen MainActivity first puts in fragment_container, depending on whether a users
 * record exists for the signed-in uid. Each test calls Support.reset first, then launches through
 * the launch intent. A record, when wanted, is written between those two steps so that the launch
 * finds it.
 */
package com.cylanix.uiet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.cylanix.uiet.fragments.NoticeFragment;
import com.cylanix.uiet.fragments.RegistrationFragment;
import com.cylanix.uiet.models.User;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: an account without a record registers first, one with a record sees the notices. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns whichever fragment sits in fragment_container at the moment of the call, or null if
     * none is attached.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void accountWithoutRecordGetsTheRegistrationForm() throws Exception {
        // No users child is written for "new-student", so the registration form is expected and
        // the bottom navigation must stay GONE while it shows.
        Support.reset("new-student", "Ravi Kumar", "ravi@example.com");
        MainActivity activity = Support.launch().get();

        assertTrue(shown(activity) instanceof RegistrationFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());
    }

    @Test
    public void accountWithRecordGetsTheNoticeBoard() throws Exception {
        Support.reset("student-1", "Asha Verma", "asha@example.com");
        // The record is written before launch, because the first screen is chosen from what exists
        // when the activity starts.
        FirebaseDatabase.a().b().child("users").child("student-1").setValue(
                new User("Asha Verma", "asha@example.com", "9876543210", "17001", "B.Tech.", "CSE", "3rd"));
        MainActivity activity = Support.launch().get();

        assertTrue(shown(activity) instanceof NoticeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigation).getVisibility());
    }
}
