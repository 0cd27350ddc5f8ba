package com.cylanix.uiet.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylanix.uiet.R;
import com.cylanix.uiet.database.PlacementNoticeEntity;

import java.util.List;

/**
 * Rows of the placement notices, in the notice board's row layout (item_notice): title, date,
 * description, and Download / Visit buttons that report the row's position to the listener.
 */
public class PlacementAdapter extends RecyclerView.Adapter<PlacementAdapter.ViewHolder> {

    public interface PlacementClickListener {
        void onDownloadClick(int position);

        void onVisitClick(int position);
    }

    private List<PlacementNoticeEntity> placements;
    private final PlacementClickListener listener;

    public PlacementAdapter(List<PlacementNoticeEntity> placements, PlacementClickListener listener) {
        this.placements = placements;
        this.listener = listener;
    }

    public void setPlacements(List<PlacementNoticeEntity> placements) {
        this.placements = placements;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlacementNoticeEntity placement = placements.get(position);
        holder.title.setText(placement.getTitle());
        holder.date.setText(placement.getDate());
        holder.description.setText(placement.getDescription());
    }

    @Override
    public int getItemCount() {
        return placements == null ? 0 : placements.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notice_title);
            date = itemView.findViewById(R.id.notice_date);
            description = itemView.findViewById(R.id.notice_description);
            Button download = itemView.findViewById(R.id.notice_download);
            Button visit = itemView.findViewById(R.id.notice_visit);

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDownloadClick(getAdapterPosition());
                }
            });
            visit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onVisitClick(getAdapterPosition());
                }
            });
        }
    }
}
