/*
 * Shows syllabus entries held in the local store behind SyllabusViewModel and keeps that store in
 * step with the "syllabus" node in Firebase. Each Firebase change clears the store through the
 * view model and inserts one SyllabusEntity per child. The view model's LiveData then hands the
 * new list to the adapter. The same list is kept in syllabi so that a download click can turn its
 * position into a link opened with ACTION_VIEW.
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
import com.cylanix.uiet.adapters.SyllabusAdapter;
import com.cylanix.uiet.database.SyllabusEntity;
import com.cylanix.uiet.download.DialogUtils;
import com.cylanix.uiet.models.Syllabus;
import com.cylanix.uiet.viewmodels.SyllabusViewModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class SyllabusFragment extends Fragment implements SyllabusAdapter.SyllabusClickListener {

    private RecyclerView syllabusList;
    /**
     * Replaced by each LiveData emission so that adapter positions index the same list in
     * onDownloadClick. It starts empty.
     */
    private List<SyllabusEntity> syllabi;
    private SyllabusAdapter adapter;

    private DatabaseReference syllabusRef;
    private SyllabusViewModel viewModel;

    /**
     * Each change delivers the whole node, so the local copy is rebuilt from scratch rather than
     * merged.
     */
    ValueEventListener valueListener = new ValueEventListener() {
        @Override
        public void onDataChange(final DataSnapshot dataSnapshot) {
            viewModel.deleteAll();
            Iterable<DataSnapshot> snapshots = dataSnapshot.c();
            for (DataSnapshot snap : snapshots) {
                // Each child is mapped through Syllabus.class, and only its title and link are
                // carried into the entity.
                Syllabus syllabus = snap.getValue(Syllabus.class);
                SyllabusEntity entry = new SyllabusEntity(syllabus.title, syllabus.link);
                viewModel.insert(entry);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Shows the text from databaseError.b() as a short toast and leaves the local entries
            // as they were.
            Toast.makeText(getContext(), databaseError.b(), Toast.LENGTH_SHORT).show();
        }
    };

    public SyllabusFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_syllabus, container, false);
        syllabusList = view.findViewById(R.id.syllabus_list);

        syllabusRef = FirebaseDatabase.a().b().child("syllabus");
        // Scoped to the activity, so the same view model instance is returned each time this
        // fragment's view is recreated.
        viewModel = ViewModelProviders.of(getActivity()).get(SyllabusViewModel.class);
        // Registered on every onCreateView and removed in onDestroyView(), so these two must stay paired to
        // avoid stacking listeners.
        syllabusRef.a(valueListener);

        syllabi = new ArrayList<>(0);

        syllabusList.setLayoutManager(new LinearLayoutManager(getContext()));
        syllabusList.setHasFixedSize(true);
        syllabusList.setItemAnimator(new DefaultItemAnimator());
        syllabusList.setNestedScrollingEnabled(false);

        adapter = new SyllabusAdapter(syllabi, this);
        syllabusList.setAdapter(adapter);
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and a
        // new one is added on the next onCreateView.
        viewModel.getSyllabus().observe(getViewLifecycleOwner(), new Observer<List<SyllabusEntity>>() {
            @Override
            public void onChanged(List<SyllabusEntity> entities) {
                adapter.setSyllabi(entities);
                syllabi = entities;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stop listening for syllabus changes
        syllabusRef.removeEventListener(valueListener);
        super.onDestroyView();
    }

    @Override
    public void onDownloadClick(int position) {
        // position comes from the adapter and indexes syllabi, which holds the list last passed to
        // setSyllabi.
        SyllabusEntity syllabus = syllabi.get(position);
        String link = syllabus.getUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity returns null when no installed app can handle the link; starting it
        // anyway would throw ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            DialogUtils.showToast(getContext(), "No app available to open the link...");
        }
    }
}
