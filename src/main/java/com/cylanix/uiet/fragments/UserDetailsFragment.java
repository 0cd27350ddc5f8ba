/*
 * Shows and edits the signed-in user's profile, with text boxes for name, email, phone and roll
 * number and spinners for course, branch and year. onCreateView wires the update button to
 * saveDetails and builds the spinner adapters with setupSpinners. It then registers a listener on
 * the user's record under "users", whose onDataChange passes the read User to populateFields.
 * populateFields fills the cached fields and the form, and onItemSelected then keeps userCourse,
 * userBranch and userYear in step with the spinners. saveDetails validates the text boxes,
 * combines them with those three cached values and writes a new User back to the same record.
 */
package com.cylanix.uiet.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.cylanix.uiet.R;
import com.cylanix.uiet.download.DialogUtils;
import com.cylanix.uiet.models.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserDetailsFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Cached profile values: populateFields sets all seven, onItemSelected updates course, branch
     * and year, and saveDetails writes them back.
     */
    private String userEmail;
    private String userName;
    private String userPhone;
    private String userRollNumber;
    private String userCourse;
    private String userBranch;
    private String userYear;

    private TextInputLayout nameLayout, emailLayout, phoneLayout, rollNumberLayout;
    private TextInputEditText nameEditText, emailEditText, phoneEditText, rollNumberEditText;
    private Spinner courseSpinner, branchSpinner, yearSpinner;

    /**
     * Kept as fields so the branch and year spinners can be switched between the B.Tech. and
     * M.Tech. lists. Each is built from the same string array that populateFields searches, so
     * positions match.
     */
    private ArrayAdapter<CharSequence> btechBranchAdapter;
    private ArrayAdapter<CharSequence> mtechBranchAdapter;
    private ArrayAdapter<CharSequence> btechYearAdapter;
    private ArrayAdapter<CharSequence> mtechYearAdapter;

    private DatabaseReference userRef;
    /**
     * Holds the value returned when the listener was handed to userRef; onDestroyView removes it.
     */
    private ValueEventListener userListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        nameLayout = (TextInputLayout) view.findViewById(R.id.user_name_layout);
        emailLayout = (TextInputLayout) view.findViewById(R.id.user_email_layout);
        phoneLayout = (TextInputLayout) view.findViewById(R.id.user_phone_layout);
        rollNumberLayout = (TextInputLayout) view.findViewById(R.id.user_roll_number_layout);

        nameEditText = (TextInputEditText) view.findViewById(R.id.user_name);
        emailEditText = (TextInputEditText) view.findViewById(R.id.user_email);
        phoneEditText = (TextInputEditText) view.findViewById(R.id.user_phone);
        rollNumberEditText = (TextInputEditText) view.findViewById(R.id.user_roll_number);

        courseSpinner = (Spinner) view.findViewById(R.id.user_course);
        branchSpinner = (Spinner) view.findViewById(R.id.user_branch);
        yearSpinner = (Spinner) view.findViewById(R.id.user_year);

        Button updateDetailsButton = (Button) view.findViewById(R.id.user_details_update);

        updateDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDetails();
            }
        });

        // The adapters must exist before the user record arrives, since populateFields may swap
        // them in and set selections.
        setupSpinners();

        FirebaseUser mAuth = FirebaseAuth.getInstance().a();
        FirebaseDatabase database = FirebaseDatabase.a();
        DatabaseReference usersRef = database.b().child("users");
        // The record key is the value mAuth.a() returns; saveDetails builds the same path, so
        // reads and writes hit one record.
        userRef = usersRef.child(mAuth.a());
        userListener = userRef.a(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                User userDetails = snapshot.getValue(User.class);
                populateFields(userDetails);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(getContext(), "Something is wrong", Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener registered in onCreateView, so it no longer fills a gone form.
        userRef.removeEventListener(userListener);
        super.onDestroyView();
    }

    /**
     * Order matters here: userCourse is set before setSelection on courseSpinner, so the
     * onItemSelected that follows finds the course unchanged and does not swap adapters and reset
     * the branch and year.
     */
    private void populateFields(User user) {
        userName = user.name;
        userEmail = user.email;
        userPhone = user.phone;
        userRollNumber = user.rollNumber;
        userCourse = user.course;
        userBranch = user.branch;
        userYear = user.year;

        nameEditText.setText(userName);
        emailEditText.setText(userEmail);
        phoneEditText.setText(userPhone);
        rollNumberEditText.setText(userRollNumber);

        List<String> branches;
        List<String> years;

        // B.Tech. selects course 0 and keeps the branch and year adapters as they stand. M.Tech.
        // selects course 1 and switches both spinners to the M.Tech. adapters before positions are
        // looked up. Any other course value returns here, leaving the spinners untouched while the
        // text boxes are already filled.
        if (userCourse.equals("B.Tech.")) {
            courseSpinner.setSelection(0);
            branches = Arrays.asList(getResources().getStringArray(R.array.btech_branches_array));
            years = Arrays.asList(getResources().getStringArray(R.array.btech_year_array));
        } else if (userCourse.equals("M.Tech.")) {
            courseSpinner.setSelection(1);
            branchSpinner.setAdapter(mtechBranchAdapter);
            yearSpinner.setAdapter(mtechYearAdapter);
            branches = Arrays.asList(getResources().getStringArray(R.array.mtech_branches_array));
            years = Arrays.asList(getResources().getStringArray(R.array.mtech_year_array));
        } else {
            return;
        }

        // indexOf on the matching string array gives the spinner position, since the adapters were
        // built from the same arrays; a value not in the list yields -1.
        branchSpinner.setSelection(branches.indexOf(userBranch));
        yearSpinner.setSelection(years.indexOf(userYear));
    }

    /**
     * Builds all five adapters from string arrays and starts the branch and year spinners on the
     * B.Tech. lists, matching course position 0. This fragment is the item listener for all three
     * spinners.
     */
    private void setupSpinners() {
        ArrayAdapter<CharSequence> coursesAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.courses_array, android.R.layout.simple_spinner_item);
        coursesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mtechYearAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.mtech_year_array, android.R.layout.simple_spinner_item);
        mtechYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        btechYearAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.btech_year_array, android.R.layout.simple_spinner_item);
        btechYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mtechBranchAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.mtech_branches_array, android.R.layout.simple_spinner_item);
        mtechBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        btechBranchAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.btech_branches_array, android.R.layout.simple_spinner_item);
        btechBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        courseSpinner.setAdapter(coursesAdapter);
        branchSpinner.setAdapter(btechBranchAdapter);
        yearSpinner.setAdapter(btechYearAdapter);

        courseSpinner.setOnItemSelectedListener(this);
        branchSpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);
    }

    private void saveDetails() {
        // Checks run in the order name, email, phone, roll number. The first failure shows its
        // error and returns before anything is saved, and a field that passes has its error
        // cleared. equalsIgnoreCase("") is true only for empty text, so spaces alone pass.
        if (nameEditText.getText().toString().equalsIgnoreCase("")) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError("Enter your name");
            return;
        } else {
            nameLayout.setErrorEnabled(false);
        }

        if (emailEditText.getText().toString().equalsIgnoreCase("")) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("Enter your email address");
            return;
        } else {
            final String regex = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";

            final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            final Matcher matcher = pattern.matcher(emailEditText.getText().toString());
            boolean matchFound = matcher.find();

            if (!matchFound) {
                emailLayout.setErrorEnabled(true);
                emailLayout.setError("Enter a valid email address");
                return;
            }

            emailLayout.setErrorEnabled(false);
        }

        if (phoneEditText.getText().toString().equalsIgnoreCase("")) {
            phoneLayout.setErrorEnabled(true);
            phoneLayout.setError("Enter a phone number");
            return;
        } else {
            // Needs exactly ten digits with the first one 7, 8 or 9: "9876543210" passes, while
            // "6876543210" and "+919876543210" fail.
            final String regex = "^[789][0-9]{9}$";

            final Pattern pattern = Pattern.compile(regex);
            final Matcher matcher = pattern.matcher(phoneEditText.getText().toString());
            boolean matchFound = matcher.find();

            if (!matchFound) {
                phoneLayout.setErrorEnabled(true);
                phoneLayout.setError("Enter a valid phone number");
                return;
            }

            phoneLayout.setErrorEnabled(false);
        }

        // The roll number is only checked for being non-empty.
        if (rollNumberEditText.getText().toString().equalsIgnoreCase("")) {
            rollNumberLayout.setErrorEnabled(true);
            rollNumberLayout.setError("Enter a roll number");
            return;
        } else {
            rollNumberLayout.setErrorEnabled(false);
        }

        // Name, email, phone and roll number are taken from the text boxes here. Course, branch
        // and year come from the cached fields.
        userName = nameEditText.getText().toString();
        userEmail = emailEditText.getText().toString();
        userPhone = phoneEditText.getText().toString();
        userRollNumber = rollNumberEditText.getText().toString();

        FirebaseUser mAuth = FirebaseAuth.getInstance().a();
        FirebaseDatabase database = FirebaseDatabase.a();
        DatabaseReference usersRef = database.b().child("users");
        // A local reference to the same record the field userRef points at, built again from the
        // same path.
        DatabaseReference userRef = usersRef.child(mAuth.a());

        User userDetails = new User(userName, userEmail, userPhone, userRollNumber, userCourse, userBranch, userYear);
        // setValue replaces the whole record with this User; the success dialog below is shown
        // right after the call, without waiting for the write's result.
        userRef.setValue(userDetails);

        DialogUtils.showMessageDialog(getContext(), "Your details has been updated successfully");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // One listener serves all three spinners, so the view id decides which cached value to
        // update.
        switch (adapterView.getId()) {
            case R.id.user_course:
                // The course already shown keeps its lists, so a loaded branch and year stay selected.
                if ((adapterView.getSelectedItemPosition() == 1 ? "M.Tech." : "B.Tech.").equals(userCourse)) {
                    break;
                }
                // Position 1 means M.Tech. and anything else means B.Tech., the same order
                // populateFields uses when it selects a course.
                if (adapterView.getSelectedItemPosition() == 1) {
                    branchSpinner.setAdapter(mtechBranchAdapter);
                    yearSpinner.setAdapter(mtechYearAdapter);
                    userCourse = "M.Tech.";
                } else {
                    branchSpinner.setAdapter(btechBranchAdapter);
                    yearSpinner.setAdapter(btechYearAdapter);
                    userCourse = "B.Tech.";
                }
                break;

            case R.id.user_branch:
                // The adapter is picked from userCourse rather than read off the spinner; with
                // course M.Tech. and position 2, userBranch becomes the third entry of
                // mtech_branches_array.
                ArrayAdapter adapter = userCourse.equals("B.Tech.") ? btechBranchAdapter : mtechBranchAdapter;
                int pos = adapterView.getSelectedItemPosition();
                userBranch = ((CharSequence) adapter.getItem(pos)).toString();
                break;

            case R.id.user_year:
                // Same lookup for the year: B.Tech. at position 0 gives the first entry of
                // btech_year_array.
                ArrayAdapter adapter1 = userCourse.equals("B.Tech.") ? btechYearAdapter : mtechYearAdapter;
                int pos1 = adapterView.getSelectedItemPosition();
                userYear = ((CharSequence) adapter1.getItem(pos1)).toString();
                break;
        }
    }

    /**
     * Nothing to do here; the cached values keep their last selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
