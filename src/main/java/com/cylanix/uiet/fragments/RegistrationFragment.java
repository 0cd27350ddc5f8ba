/*
 * Collects a student's name, email, phone, roll number, course, branch and year, checks the text
 * fields and saves them as a User under users/<uid> in Firebase. onCreateView binds the views,
 * wires the button to submit and calls setupSpinners, then fills the name and email boxes from the
 * FirebaseUser it gets. The course spinner decides which branch and year adapters are shown.
 * onItemSelected keeps course, branch and year in fields that submit reads later.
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

import com.cylanix.uiet.MainActivity;
import com.cylanix.uiet.R;
import com.cylanix.uiet.models.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.util.regex.Pattern;

public class RegistrationFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private TextInputEditText nameInput;
    private TextInputEditText emailInput;
    private TextInputEditText phoneInput;
    private TextInputEditText rollNumberInput;

    private String name;
    private String email;
    private String phone;
    private String rollNumber;

    /**
     * Built once in setupSpinners. onItemSelected swaps the pair that matches the course into the
     * branch and year spinners and reads the selected items back from it.
     */
    private ArrayAdapter<CharSequence> btechBranchAdapter, mtechBranchAdapter, btechYearAdapter,
            mtechYearAdapter;

    private TextInputLayout nameLayout, emailLayout, phoneLayout, rollNumberLayout;
    private Spinner courseSpinner, branchSpinner, yearSpinner;

    /**
     * Set only by onItemSelected: course is "M.Tech." or "B.Tech.", and branch and year hold the
     * selected item's text.
     */
    private String course;
    private String branch;
    private String year;

    public RegistrationFragment() { }

    /**
     * Needs the spinner fields bound first. The B.Tech adapters go in at the start, matching the
     * B.Tech case for any course position other than 1.
     */
    private void setupSpinners() {
        ArrayAdapter<CharSequence> courseAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.courses_array, android.R.layout.simple_spinner_item);
        courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mtechYearAdapter = ArrayAdapter.createFromResource(getContext(), R.array.mtech_year_array,
                android.R.layout.simple_spinner_item);
        mtechYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        btechYearAdapter = ArrayAdapter.createFromResource(getContext(), R.array.btech_year_array,
                android.R.layout.simple_spinner_item);
        btechYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mtechBranchAdapter = ArrayAdapter.createFromResource(getContext(), R.array.mtech_branches_array,
                android.R.layout.simple_spinner_item);
        mtechBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        btechBranchAdapter = ArrayAdapter.createFromResource(getContext(), R.array.btech_branches_array,
                android.R.layout.simple_spinner_item);
        btechBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        courseSpinner.setAdapter(courseAdapter);
        branchSpinner.setAdapter(btechBranchAdapter);
        yearSpinner.setAdapter(btechYearAdapter);

        courseSpinner.setOnItemSelectedListener(this);
        branchSpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Checks name, email, phone, then roll number. The first failure shows its error and returns,
     * so later fields keep their old error state. Nothing is read or written until all four pass.
     */
    private void submit() {
        // Only empty text fails here, so a name made only of spaces passes.
        if (nameInput.getText().toString().equalsIgnoreCase("")) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError("Enter your name");
            return;
        } else {
            nameLayout.setErrorEnabled(false);
        }

        if (emailInput.getText().toString().equalsIgnoreCase("")) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("Enter your email address");
            return;
        } else if (!Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
                Pattern.CASE_INSENSITIVE).matcher(emailInput.getText().toString()).find()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("Enter a valid email address");
            return;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        // A valid phone is exactly ten digits starting with 7, 8 or 9: "9876543210" passes, while
        // "6876543210" and the nine-digit "987654321" fail.
        if (phoneInput.getText().toString().equalsIgnoreCase("")) {
            phoneLayout.setErrorEnabled(true);
            phoneLayout.setError("Enter a phone number");
            return;
        } else if (!Pattern.compile("^[789][0-9]{9}$").matcher(phoneInput.getText().toString()).find()) {
            phoneLayout.setErrorEnabled(true);
            phoneLayout.setError("Enter a valid phone number");
            return;
        } else {
            phoneLayout.setErrorEnabled(false);
        }

        // Roll numbers are only checked for being non-empty.
        if (rollNumberInput.getText().toString().equalsIgnoreCase("")) {
            rollNumberLayout.setErrorEnabled(true);
            rollNumberLayout.setError("Enter a roll number");
            return;
        } else {
            rollNumberLayout.setErrorEnabled(false);
        }

        phone = phoneInput.getText().toString();
        rollNumber = rollNumberInput.getText().toString();
        FirebaseUser user = FirebaseAuth.getInstance().a();
        name = nameInput.getText().toString();
        email = emailInput.getText().toString();
        // The record is keyed by this uid, so another submit for the same uid overwrites the same
        // node.
        String uid = user.a();

        User newUser = new User(name, email, phone, rollNumber, course, branch, year);
        // The write is not awaited: the host switches to its main content right away. The cast
        // requires the host to be MainActivity.
        FirebaseDatabase.a().b().child("users").child(uid).setValue(newUser);
        ((MainActivity) getActivity()).showMainContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        nameLayout = view.findViewById(R.id.user_name_layout);
        emailLayout = view.findViewById(R.id.user_email_layout);
        phoneLayout = view.findViewById(R.id.user_phone_layout);
        rollNumberLayout = view.findViewById(R.id.user_roll_number_layout);

        nameInput = view.findViewById(R.id.user_name);
        emailInput = view.findViewById(R.id.user_email);
        phoneInput = view.findViewById(R.id.user_phone);
        rollNumberInput = view.findViewById(R.id.user_roll_number);

        courseSpinner = view.findViewById(R.id.user_course);
        branchSpinner = view.findViewById(R.id.user_branch);
        yearSpinner = view.findViewById(R.id.user_year);

        Button update = view.findViewById(R.id.user_details_update);
        update.setText("Submit");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        setupSpinners();

        FirebaseUser user = FirebaseAuth.getInstance().a();
        // The boxes are prefilled from user.g() and user.i() and stay editable before submit.
        nameInput.setText(user.g());
        emailInput.setText(user.i());

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.user_course:
                // Position 1 means M.Tech., and any other position, including 0, means B.Tech. The
                // branch and year spinners then get that course's adapters.
                if (parent.getSelectedItemPosition() == 1) {
                    course = "M.Tech.";
                    branchSpinner.setAdapter(mtechBranchAdapter);
                    yearSpinner.setAdapter(mtechYearAdapter);
                } else {
                    course = "B.Tech.";
                    branchSpinner.setAdapter(btechBranchAdapter);
                    yearSpinner.setAdapter(btechYearAdapter);
                }
                break;

            case R.id.user_branch:
                // Reads from the adapter that matches course, so a course selection must have set
                // it first. With course "M.Tech." and position 2, branch becomes the third M.Tech.
                // branch entry.
                ArrayAdapter adapter = course.equals("B.Tech.") ? btechBranchAdapter : mtechBranchAdapter;
                branch = adapter.getItem(parent.getSelectedItemPosition()).toString();
                break;

            case R.id.user_year:
                ArrayAdapter yearAdapter = course.equals("B.Tech.") ? btechYearAdapter : mtechYearAdapter;
                year = yearAdapter.getItem(parent.getSelectedItemPosition()).toString();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
