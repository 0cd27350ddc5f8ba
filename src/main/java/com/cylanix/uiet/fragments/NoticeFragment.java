/*
 * Shows notices in a RecyclerView and lets a row start a file download or open its link in a
 * browser. Rows come from the activity-scoped NoticeViewModel's getNotices() stream, which the
 * observer copies, reverses and passes to the adapter while also keeping it in notices.
 * noticeListener is given to noticesRef in onCreateView and removed in onDestroyView. On each
 * change it calls deleteAll and then turns each Notice read from the snapshot into a NoticeEntity,
 * so the store is rebuilt in full every time.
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
import com.cylanix.uiet.adapters.NoticeAdapter;
import com.cylanix.uiet.database.NoticeEntity;
import com.cylanix.uiet.download.FileDownloader;
import com.cylanix.uiet.models.Notice;
import com.cylanix.uiet.viewmodels.NoticeViewModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeFragment extends Fragment implements NoticeAdapter.NoticeClickListener {

    private NoticeViewModel viewModel;
    private DatabaseReference noticesRef;

    private RecyclerView recyclerView;
    /**
     * Holds the same list the adapter shows; download and visit clicks read the entity at the
     * tapped position from it.
     */
    private List<NoticeEntity> notices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_notice_board, container, false);

        FirebaseDatabase database = FirebaseDatabase.a();
        noticesRef = database.b().child("notices");

        recyclerView = (RecyclerView) view.findViewById(R.id.notice_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        notices = new ArrayList<>(0);

        final NoticeAdapter adapter = new NoticeAdapter(notices, this);
        recyclerView.setAdapter(adapter);

        // Activity scope keeps this view model alive across view rebuilds and shared with sibling
        // fragments.
        viewModel = ViewModelProviders.of(getActivity()).get(NoticeViewModel.class);
        viewModel.getNotices().observe(getViewLifecycleOwner(), new Observer<List<NoticeEntity>>() {
            @Override
            public void onChanged(List<NoticeEntity> userEntities) {
                // Reversed in a copy. notices holds the same reversed list so click positions match
                // rows.
                userEntities = new ArrayList<>(userEntities);
                Collections.reverse(userEntities);
                adapter.setNotices(userEntities);
                notices = userEntities;
            }
        });

        noticesRef.a(noticeListener);

        return view;
    }

    @Override
    public void onDownloadClick(int position) {
        // A new FileDownloader is made per click and handed the tapped notice's download URL.
        FileDownloader fileDownloader = new FileDownloader(getContext());
        fileDownloader.download(notices.get(position).getDownloadUrl());
    }

    @Override
    public void onVisitClick(int position) {
        String url = notices.get(position).getUrl();
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        Uri webView = Uri.parse(url);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webView);
        // If no app can view the URL, the click does nothing; unlike the faculty actions, no toast
        // is shown.
        if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(webIntent);
        }
    }

    ValueEventListener noticeListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Clearing first means notices gone from the server do not linger in the store.
            viewModel.deleteAll();
            for (DataSnapshot data : dataSnapshot.c()) {
                Notice notice = data.getValue(Notice.class);
                NoticeEntity noticeEntity =
                        new NoticeEntity(notice.title, notice.url, notice.time, notice.downloadUrl, notice.description);
                viewModel.insert(noticeEntity);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A failed or denied read only shows a toast; rows already shown stay on screen.
            Toast.makeText(getContext(), "Server Down", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroyView() {
        noticesRef.removeEventListener(noticeListener);
        super.onDestroyView();
    }
}
