/*
 * Shows PlacementNoticeEntity rows using NoticeAdapter's holder and item_notice layout, so
 * placement rows look and behave like notice rows. The only difference is the entity type that
 * supplies the title, date and description.
 */
package com.cylanix.uiet.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylanix.uiet.R;
import com.cylanix.uiet.database.PlacementNoticeEntity;

import java.util.List;

/**
 * Rows of the placement notices, in the notice board's row layout (item_notice): title, date,
 * description, and Download / Visit buttons that report the row's position to the listener.
 */
public class PlacementAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {

    /**
     * Adds no methods. Extending NoticeClickListener lets this listener be passed straight to
     * NoticeAdapter.ViewHolder.
     */
    public interface PlacementClickListener extends NoticeAdapter.NoticeClickListener {
    }

    private List<PlacementNoticeEntity> placements;
    private final PlacementClickListener listener;

    public PlacementAdapter(List<PlacementNoticeEntity> placements, PlacementClickListener listener) {
        this.placements = placements;
        this.listener = listener;
    }

    /**
     * Swaps in the new list by reference and rebinds all rows.
     */
    public void setPlacements(List<PlacementNoticeEntity> placements) {
        this.placements = placements;
        notifyDataSetChanged();
    }

    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notice, parent, false);
        // The holder wires Download and Visit to this adapter's listener, so the positions it
        // reports refer to the placements list.
        return new NoticeAdapter.ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(NoticeAdapter.ViewHolder holder, int position) {
        PlacementNoticeEntity placement = placements.get(position);
        holder.title.setText(placement.getTitle());
        holder.date.setText(placement.getDate());
        holder.description.setText(placement.getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return placements == null ? 0 : placements.size();
    }
}
