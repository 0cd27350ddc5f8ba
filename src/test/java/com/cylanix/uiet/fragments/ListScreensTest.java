/*
 * Covers the syllabus and faculty screens reached through the bottom navigation. open() writes a
 * registered user and two entries per list, launches, switches tab, and waits until the
 * RecyclerView has laid out both rows. Row buttons are then clicked, and either the started intent
 * or, when nothing resolves it, the toast is checked. Handlers for dial, mail and links are faked
 * by registering activities and intent filters with the shadow package manager before the clicks.
 * Tests that end on a list call leave() to confirm its LiveData loses its observers once the
 * profile shows.
 */
package com.cylanix.uiet.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylanix.uiet.MainActivity;
import com.cylanix.uiet.R;
import com.cylanix.uiet.Support;
import com.cylanix.uiet.models.Faculty;
import com.cylanix.uiet.models.Syllabus;
import com.cylanix.uiet.models.User;
import com.cylanix.uiet.viewmodels.FacultyViewModel;
import com.cylanix.uiet.viewmodels.SyllabusViewModel;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Syllabus and faculty lists, reached through the bottom navigation, and their row buttons. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /** Signs in a registered student, stores two entries of each list, opens the given screen. */
    private static RecyclerView open(int item, int listId) throws Exception {
        Support.reset("student-1", "Asha Verma", "asha@example.com");
        DatabaseReference root = FirebaseDatabase.a().b();
        // All entries are written before launch so the first screen finds the user record and the
        // lists find their data.
        root.child("users/student-1").setValue(
                new User("Asha Verma", "asha@example.com", "9876543210", "17001", "B.Tech.", "CSE", "3rd"));
        root.child("syllabus/s1").setValue(new Syllabus("CSE 3rd", "https://uiet.example/cse3.pdf"));
        root.child("syllabus/s2").setValue(new Syllabus("ECE 5th", "https://uiet.example/ece5.pdf"));
        // f2 "New Face" is written after f1 "Old Hand"; the faculty test expects it on row 0, so
        // that list shows the later entry first.
        root.child("faculty/f1").setValue(new Faculty("CSE", "Professor", "old@example.com", "1111", "Old Hand"));
        root.child("faculty/f2").setValue(new Faculty("ECE", "Lecturer", "new@example.com", "2222", "New Face"));
        MainActivity activity = Support.launch().get();
        NoticeScreensTest.go(activity, item);
        // A RecyclerView only creates its row views during layout, so each poll measures and lays
        // it out at a fixed 1080×1920 px, then checks for exactly two children.
        assertTrue(Support.await(() -> {
            RecyclerView list = activity.findViewById(listId);
            // Null until the chosen tab's fragment view has been inflated.
            if (list == null) {
                return false;
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 2;
        }));
        return activity.findViewById(listId);
    }

    private static View row(RecyclerView list, int position) {
        // Looks a row up by adapter position, not by child index; open() has already made sure
        // positions 0 and 1 are laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next() {
        // Takes the oldest started-activity intent not yet read, or null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void syllabusOpenButtonViewsThatRowsLink() throws Exception {
        RecyclerView list = open(R.id.navigation_syllabus, R.id.syllabus_list);
        // Row 1 holds s2, the second entry written, so this list keeps write order, unlike the
        // faculty list.
        assertEquals("ECE 5th", ((TextView) row(list, 1).findViewById(R.id.syllabus_title)).getText().toString());

        // With checkActivities on, a start that nothing resolves throws, so the click takes its
        // no-app toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(list, 1).findViewById(R.id.syllabus_open).performClick();
        assertEquals("No app available to open the link...", ShadowToast.getTextOfLatestToast());
        NoticeScreensTest.registerBrowser();
        // After a browser is registered, the same click must start a view of the row's link,
        // unchanged.
        row(list, 1).findViewById(R.id.syllabus_open).performClick();
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://uiet.example/ece5.pdf", intent.getDataString());
        MainActivity a = (MainActivity) list.getContext();
        leave(a, ViewModelProviders.of(a).get(SyllabusViewModel.class).getSyllabus());
    }

    @Test
    public void facultyNewestFirstWithDialAndMail() throws Exception {
        // A single fake contacts app takes both kinds of intent: ACTION_DIAL with tel: and
        // ACTION_SENDTO with mailto:, each in the default category.
        ComponentName app = new ComponentName("com.example.contact", "com.example.contact.Main");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, dial);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, mail);

        RecyclerView list = open(R.id.navigation_faculty, R.id.faculty_recycler_view);
        assertEquals("New Face", ((TextView) row(list, 0).findViewById(R.id.faculty_name)).getText().toString());
        assertEquals("Old Hand", ((TextView) row(list, 1).findViewById(R.id.faculty_name)).getText().toString());

        row(list, 0).findViewById(R.id.faculty_call).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Row 0 is New Face, whose phone number is 2222.
        assertEquals("tel:2222", call.getDataString());

        row(list, 1).findViewById(R.id.faculty_mail).performClick();
        Intent sent = next();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The mail intent carries a bare mailto: URI; the row's address travels in EXTRA_EMAIL as
        // a one-element array.
        assertEquals("mailto:", sent.getDataString());
        assertArrayEquals(new String[] {"old@example.com"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        MainActivity a = (MainActivity) list.getContext();
        leave(a, ViewModelProviders.of(a).get(FacultyViewModel.class).getFaculties());
    }

    /** Leaves a list screen for the profile: its list's observer goes with the screen's view. */
    static void leave(MainActivity a, LiveData<?> data) throws Exception {
        // The list must be observed while shown; otherwise the check that follows would prove
        // nothing.
        assertTrue(data.hasObservers());
        NoticeScreensTest.go(a, R.id.navigation_profile);
        // The switch to the profile is not finished at once, so the check polls until the
        // observers are gone.
        assertTrue(Support.await(() -> !data.hasObservers()));
    }

    @Test
    public void facultyButtonsToastWhenNoAppCanTakeThem() throws Exception {
        // No handlers are registered in this test, so both buttons take their toast paths.
        RecyclerView list = open(R.id.navigation_faculty, R.id.faculty_recycler_view);

        row(list, 0).findViewById(R.id.faculty_call).performClick();
        assertEquals("No app available to make phone call...", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.faculty_mail).performClick();
        assertEquals("No app available to send emails...", ShadowToast.getTextOfLatestToast());
        // Neither failed start leaves an intent in the queue.
        assertNull(next());
    }
}
