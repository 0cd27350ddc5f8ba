/*
 * Lists faculty members in a RecyclerView and lets a row's phone or mail action hand off to a
 * dialer or mail app. The rows shown come only from the activity-scoped FacultyViewModel's
 * getFaculties() stream; each emitted list is copied, reversed and given to the adapter.
 * facultyListener is handed to facultyRef when the view is built and removed in onDestroyView. On
 * every onDataChange it clears the view model's store and inserts one FacultyEntity per Faculty
 * read from the snapshot. The faculties field must stay the very list the adapter shows, since
 * click callbacks index into it by row position.
 */
package com.cylanix.uiet.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cylanix.uiet.R;
import com.cylanix.uiet.adapters.FacultyAdapter;
import com.cylanix.uiet.database.FacultyEntity;
import com.cylanix.uiet.download.DialogUtils;
import com.cylanix.uiet.models.Faculty;
import com.cylanix.uiet.viewmodels.FacultyViewModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FacultyFragment extends Fragment implements FacultyAdapter.FacultyClickListener {

    private FacultyViewModel viewModel;
    private DatabaseReference facultyRef;

    private RecyclerView recyclerView;
    /**
     * Row source for the click handlers; it starts empty and is replaced by each reversed list the
     * observer hands to the adapter.
     */
    private List<FacultyEntity> faculties;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_faculty, container, false);

        FirebaseDatabase database = FirebaseDatabase.a();
        facultyRef = database.b().child("faculty");

        recyclerView = (RecyclerView) view.findViewById(R.id.faculty_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        faculties = new ArrayList<>(0);

        final FacultyAdapter adapter = new FacultyAdapter(faculties, this);
        recyclerView.setAdapter(adapter);

        // Scoped to the activity, so the same view model instance outlives this view and is shared
        // with other fragments of that activity.
        viewModel = ViewModelProviders.of(getActivity()).get(FacultyViewModel.class);
        // Tied to the view lifecycle, so the observer stops when the view is destroyed and a new
        // one is added when the view is rebuilt.
        viewModel.getFaculties().observe(getViewLifecycleOwner(), new Observer<List<FacultyEntity>>() {
            @Override
            public void onChanged(List<FacultyEntity> userEntities) {
                // A copy of the emitted list is reversed. The same reversed list is kept in
                // faculties so that row positions and clicks line up.
                userEntities = new ArrayList<>(userEntities);
                Collections.reverse(userEntities);
                adapter.setFaculties(userEntities);
                faculties = userEntities;
            }
        });

        facultyRef.a(facultyListener);

        return view;
    }

    @Override
    public void onPhoneClick(int position) {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        // The position maps through the reversed list: if the store emits [A, B, C], row 0 is C
        // and the dialer gets C's phone.
        phoneIntent.setData(Uri.parse("tel:" + faculties.get(position).getPhone()));

        // ACTION_DIAL only fills in the number; if no app can take it, a toast is shown instead of
        // starting the activity.
        if (phoneIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(phoneIntent);
        } else {
            DialogUtils.showToast(getContext(), "No app available to make phone call...");
        }
    }

    @Override
    public void onMailClick(int position) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // The bare mailto: URI limits handlers to mail apps, and the address goes in EXTRA_EMAIL
        // as a one-element array.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {faculties.get(position).getEmail()});

        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(emailIntent);
        } else {
            DialogUtils.showToast(getContext(), "No app available to send emails...");
        }
    }

    ValueEventListener facultyListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Wipes the store before reinserting, so entries removed on the server also leave the
            // local list.
            viewModel.deleteAll();
            for (DataSnapshot data : dataSnapshot.c()) {
                Faculty faculty = data.getValue(Faculty.class);
                FacultyEntity facultyEntity =
                        new FacultyEntity(faculty.department, faculty.designation,
                                faculty.email, faculty.phone, faculty.name);
                viewModel.insert(facultyEntity);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Toast.makeText(getContext(), "Server Down", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroyView() {
        facultyRef.removeEventListener(facultyListener);
        super.onDestroyView();
    }
}
