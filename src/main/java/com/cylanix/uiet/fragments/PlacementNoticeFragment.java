/*
 * Shows placement notices in a RecyclerView with a download action and an open-link action per
 * row. It reads the same Notice model as the notice board, but from the "placement" node, and
 * stores each one as a PlacementNoticeEntity through the activity-scoped PlacementNoticeViewModel.
 * On every onDataChange, placementListener clears the store and inserts one entity per Notice in
 * the snapshot. The observer of getPlacementNotices() reverses a copy of each emitted list, gives
 * it to the adapter and keeps it in placements. placementListener is handed to placementRef when
 * the view is built and removed in onDestroyView.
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
import com.cylanix.uiet.adapters.PlacementAdapter;
import com.cylanix.uiet.database.PlacementNoticeEntity;
import com.cylanix.uiet.download.FileDownloader;
import com.cylanix.uiet.models.Notice;
import com.cylanix.uiet.viewmodels.PlacementNoticeViewModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlacementNoticeFragment extends Fragment implements PlacementAdapter.PlacementClickListener {

    private PlacementNoticeViewModel viewModel;
    private DatabaseReference placementRef;

    private RecyclerView recyclerView;
    /**
     * Click handlers index into this list, so it must be the exact list last given to the adapter.
     */
    private List<PlacementNoticeEntity> placements;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_placement_notice, container, false);

        FirebaseDatabase database = FirebaseDatabase.a();
        placementRef = database.b().child("placement");

        recyclerView = (RecyclerView) view.findViewById(R.id.placement_notice_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        placements = new ArrayList<>(0);

        final PlacementAdapter adapter = new PlacementAdapter(placements, this);
        recyclerView.setAdapter(adapter);

        viewModel = ViewModelProviders.of(getActivity()).get(PlacementNoticeViewModel.class);
        // getViewLifecycleOwner ends the observation when the view goes, which matters because the
        // view model outlives it.
        viewModel.getPlacementNotices().observe(getViewLifecycleOwner(), new Observer<List<PlacementNoticeEntity>>() {
            @Override
            public void onChanged(List<PlacementNoticeEntity> placementNoticeEntities) {
                // Reversed in a copy. placements keeps the same reversed list so click positions
                // match rows.
                placementNoticeEntities = new ArrayList<>(placementNoticeEntities);
                Collections.reverse(placementNoticeEntities);
                adapter.setPlacements(placementNoticeEntities);
                placements = placementNoticeEntities;
            }
        });

        placementRef.a(placementListener);

        return view;
    }

    /**
     * Declared as a field so the same instance can be removed in onDestroyView; it uses viewModel,
     * which onCreateView sets before the listener is registered.
     */
    ValueEventListener placementListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Starting from an empty store keeps entries deleted on the server from surviving a
            // refresh.
            viewModel.deleteAll();
            for (DataSnapshot data : dataSnapshot.c()) {
                Notice notice = data.getValue(Notice.class);
                PlacementNoticeEntity placementNoticeEntity =
                        new PlacementNoticeEntity(notice.title, notice.url, notice.time, notice.downloadUrl, notice.description);
                viewModel.insert(placementNoticeEntity);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Toast.makeText(getContext(), "Server Down", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops further snapshots from rewriting the store after the view is
        // gone.
        placementRef.removeEventListener(placementListener);
    }

    @Override
    public void onDownloadClick(int position) {
        FileDownloader fileDownloader = new FileDownloader(getContext());
        // The tapped row's downloadUrl goes to a fresh FileDownloader.
        fileDownloader.download(placements.get(position).getDownloadUrl());
    }

    @Override
    public void onVisitClick(int position) {
        String url = placements.get(position).getUrl();
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        Uri webView = Uri.parse(url);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webView);
        // Nothing happens if no app can view the link.
        if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(webIntent);
        }
    }
}
