/*
 * Robolectric tests that drive MainActivity through the user form in its two modes: registration,
 * for an account with no users record, and profile, for an account whose record is seeded first.
 * Each test resets the account through Support, launches the activity and fills the four text
 * fields through submit. submit returns the error on each input layout, and record reads
 * users/<uid> back from the database to show what was written. settle must run after spinner
 * selections or navigation, before the resulting views are read.
 */
package com.cylanix.uiet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylanix.uiet.MainActivity;
import com.cylanix.uiet.R;
import com.cylanix.uiet.Support;
import com.cylanix.uiet.models.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Registration (no record yet) and profile (record kept) forms: checks, spinners, writes. */
@RunWith(RobolectricTestRunner.class)
public class UserFormsTest {

    /**
     * Parallel to FIELDS: FIELDS[i]'s error shows on LAYOUTS[i], and submit takes its values in
     * this same order.
     */
    private static final int[] LAYOUTS = {R.id.user_name_layout, R.id.user_email_layout,
            R.id.user_phone_layout, R.id.user_roll_number_layout};
    private static final int[] FIELDS = {R.id.user_name, R.id.user_email, R.id.user_phone,
            R.id.user_roll_number};

    @Test
    public void registrationChecksInputAndStoresTheRecord() throws Exception {
        Support.reset("new-student", "Ravi Kumar", "ravi@example.com");
        MainActivity a = Support.launch().get();
        assertTrue(shown(a) instanceof RegistrationFragment);
        // The empty registration form starts with the account's name and email already filled in.
        assertEquals("Ravi Kumar|ravi@example.com", text(a, R.id.user_name) + "|" + text(a, R.id.user_email));

        Spinner course = a.findViewById(R.id.user_course);
        // Index 1 of the course spinner is M.Tech., as the stored record shows below; choosing it
        // fills branch with 3 entries and year with 2.
        course.setSelection(1);
        settle(a);
        assertEquals(3, ((Spinner) a.findViewById(R.id.user_branch)).getAdapter().getCount());
        assertEquals(2, ((Spinner) a.findViewById(R.id.user_year)).getAdapter().getCount());
        ((Spinner) a.findViewById(R.id.user_branch)).setSelection(1);
        ((Spinner) a.findViewById(R.id.user_year)).setSelection(1);
        // Index 1 of branch and of year become ECE and 2nd in the stored record.
        settle(a);

        // Only the phone is rejected here. The null record and the unchanged screen show that a
        // failed check writes nothing and stays on the form.
        assertEquals("[null, null, Enter a valid phone number, null]",
                submit(a, "Ravi Kumar", "ravi@example.com", "6123456789", "17001"));
        assertEquals(null, record("new-student"));
        assertTrue(shown(a) instanceof RegistrationFragment);

        assertEquals("[null, null, null, null]",
                submit(a, "Ravi K. Kumar", "ravi.k@example.com", "9876543210", "17001"));
        // Fields appear in record's join order: name, email, phone, roll number, course, branch,
        // year.
        assertEquals("Ravi K. Kumar|ravi.k@example.com|9876543210|17001|M.Tech.|ECE|2nd", record("new-student"));
        settle(a);
        // A successful registration leaves the form for the notices screen and shows the bottom
        // navigation.
        assertTrue(shown(a) instanceof NoticeFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.navigation).getVisibility());
    }

    @Test
    public void profileLoadsTheRecordAndUpdatesIt() throws Exception {
        MainActivity a = openProfile();
        // Shown a second time: the first form's listener is gone, so this form's write can't reach it.
        NoticeScreensTest.go(a, R.id.navigation_notices);
        settle(a);
        NoticeScreensTest.go(a, R.id.navigation_profile);
        settle(a);
        // The form is refilled from the seeded record, spinners included.
        assertEquals("Neha Singh|neha@example.com|7012345678|18044",
                text(a, R.id.user_name) + "|" + text(a, R.id.user_email) + "|"
                        + text(a, R.id.user_phone) + "|" + text(a, R.id.user_roll_number));
        assertEquals("M.Tech.|ECE|2nd", selected(a, R.id.user_course) + "|"
                + selected(a, R.id.user_branch) + "|" + selected(a, R.id.user_year));
        assertEquals(3, ((Spinner) a.findViewById(R.id.user_branch)).getAdapter().getCount());

        // A rejected phone shows no dialog, since the success dialog comes only after a write.
        assertEquals("[null, null, Enter a valid phone number, null]",
                submit(a, "Neha Singh", "neha@example.com", "+917012345678", "18099"));
        assertEquals(null, ShadowDialog.getLatestDialog());

        assertEquals("[null, null, null, null]",
                submit(a, "Neha S. Singh", "neha.s@example.com", "8012345678", "18099"));
        assertEquals("Neha S. Singh|neha.s@example.com|8012345678|18099|M.Tech.|ECE|2nd", record("student-7"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("updated successfully"));
    }

    @Test
    public void bothFormsShowOneErrorAtATimeInFieldOrder() throws Exception {
        Support.reset("new-student", "Ravi Kumar", "ravi@example.com");
        MainActivity a = Support.launch().get();
        // The same four-step sequence runs on both forms, so they must share the checks and their
        // order.
        checkOrder(a);
        assertEquals(null, record("new-student"));

        a = openProfile();
        checkOrder(a);
        // The seeded record is unchanged, because none of the failed submits wrote anything.
        assertEquals("Neha Singh|neha@example.com|7012345678|18044|M.Tech.|ECE|2nd", record("student-7"));
    }

    private static void checkOrder(MainActivity a) {
        // Blank name and bad email: only the name error shows, because checks stop at the first
        // failing field.
        assertEquals("[Enter your name, null, null, null]", submit(a, "", "neha@", "", ""));
        assertEquals("[null, Enter a valid email address, null, null]", submit(a, "N", "neha@", "", ""));
        // A blank email gives a different message from a malformed one.
        assertEquals("[null, Enter your email address, null, null]", submit(a, "N", "", "", ""));
        assertEquals("[null, null, Enter a phone number, null]", submit(a, "N", "n@x.in", "", ""));
        assertEquals("[null, null, null, Enter a roll number]", submit(a, "N", "n@x.in", "9012345678", ""));
    }

    /** Account student-7 with an M.Tech. record, on the profile screen. */
    private static MainActivity openProfile() throws Exception {
        Support.reset("student-7", "Neha Singh", "neha@example.com");
        // Seeded before launch, so the profile screen finds a record and opens
        // UserDetailsFragment.
        FirebaseDatabase.a().b().child("users").child("student-7").setValue(new User("Neha Singh",
                "neha@example.com", "7012345678", "18044", "M.Tech.", "ECE", "2nd"));
        MainActivity a = Support.launch().get();
        NoticeScreensTest.go(a, R.id.navigation_profile);
        settle(a);
        assertTrue(shown(a) instanceof UserDetailsFragment);
        return a;
    }

    private static android.support.v4.app.Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Idles until no layout is pending, so spinner selections have been reported. */
    private static void settle(MainActivity a) throws Exception {
        // Fails the test if Support.await reports false, and so never returns with a layout still
        // pending.
        assertTrue(Support.await(() -> !a.getWindow().getDecorView().isLayoutRequested()));
    }

    private static String text(MainActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static Object selected(MainActivity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItem();
    }

    /** Types the four fields, taps the form's button and returns the four errors shown. */
    private static String submit(MainActivity a, String... values) {
        // values needs at least four entries; any beyond four are ignored.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
        }
        // Errors are read right after the click, so these tests rely on the form setting them
        // during the click.
        a.findViewById(R.id.user_details_update).performClick();
        List<CharSequence> errors = new ArrayList<>();
        for (int id : LAYOUTS) {
            errors.add(((TextInputLayout) a.findViewById(id)).getError());
        }
        // For example, "[null, null, Enter a phone number, null]", where null marks a field with
        // no error.
        return errors.toString();
    }

    /** users/<uid> as read back through the database, fields joined by '|', or null. */
    private static String record(String uid) {
        // A one-element array lets the anonymous listener store its result for the method to
        // return.
        final String[] out = new String[1];
        DatabaseReference ref = FirebaseDatabase.a().b().child("users").child(uid);
        // FirebaseDatabase.listen hands the current snapshot to the listener before a() returns.
        // Removing it at once means it runs exactly once, so out[0] is set by the time of the
        // return.
        ref.removeEventListener(ref.a(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                User u = snapshot.getValue(User.class);
                // getValue returns null when nothing is stored at the path, so a missing record
                // reads as null.
                out[0] = u == null ? null : String.join("|", u.name, u.email, u.phone,
                        u.rollNumber, u.course, u.branch, u.year);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        }));
        return out[0];
    }
}
