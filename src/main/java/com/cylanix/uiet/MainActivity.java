/*
 * Routes the launch between registration and the main screens. onCreate wires the bottom
 * navigation, then reads users/<uid>, and the result decides whether RegistrationFragment goes
 * into the container or showMainContent runs. Every screen change goes through show, which
 * replaces whatever fragment is in fragment_container. showMainContent is public because
 * RegistrationFragment calls it after saving the user.
 */
package com.cylanix.uiet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.cylanix.uiet.fragments.FacultyFragment;
import com.cylanix.uiet.fragments.NoticeFragment;
import com.cylanix.uiet.fragments.PlacementNoticeFragment;
import com.cylanix.uiet.fragments.RegistrationFragment;
import com.cylanix.uiet.fragments.SyllabusFragment;
import com.cylanix.uiet.fragments.UserDetailsFragment;
import com.cylanix.uiet.models.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Launcher. Reads the signed-in account's record once: without one it shows the registration form,
 * else the main content, whose bottom navigation switches between the five screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field because showMainContent runs later, outside onCreate, and must reveal the
     * bar and select a tab.
     */
    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navigation = findViewById(R.id.navigation);
        // Each tap builds a new fragment instance, so no screen keeps state between switches.
        // Returning true from show marks the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_placement:
                        return show(new PlacementNoticeFragment());
                    case R.id.navigation_syllabus:
                        return show(new SyllabusFragment());
                    case R.id.navigation_faculty:
                        return show(new FacultyFragment());
                    case R.id.navigation_profile:
                        return show(new UserDetailsFragment());
                    // Both the notices item and any unlisted id end here, so selecting
                    // navigation_notices in showMainContent shows NoticeFragment.
                    default:
                        return show(new NoticeFragment());
                }
            }
        });

        String uid = FirebaseAuth.getInstance().a().a();
        // RegistrationFragment writes its User to this same users/<uid> path, so once registration
        // is saved this lookup finds a record.
        final DatabaseReference userRef = FirebaseDatabase.a().b().child("users").child(uid);
        userRef.a(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Removing the listener first makes this a one-shot read. Later changes to the
                // record, such as the registration write, do not cause a second screen switch.
                userRef.removeEventListener(this);
                // A missing node gives null here, and that is the only case that shows the
                // registration form.
                if (dataSnapshot.getValue(User.class) == null) {
                    show(new RegistrationFragment());
                } else {
                    showMainContent();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure only a toast appears: no fragment is placed and the navigation bar is
                // left as the layout defines it.
                Toast.makeText(MainActivity.this, databaseError.b(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Making the bar visible and then selecting notices fires the navigation listener above, which
     * puts NoticeFragment in the container.
     */
    public void showMainContent() {
        navigation.setVisibility(View.VISIBLE);
        navigation.setSelectedItemId(R.id.navigation_notices);
    }

    /**
     * replace keeps one fragment in the container at a time. Nothing is added to the back stack,
     * so Back does not return to the previous screen.
     */
    private boolean show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
        return true;
    }
}
