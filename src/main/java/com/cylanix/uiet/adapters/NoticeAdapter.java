/*
 * Binds NoticeEntity rows into item_notice views and reports Download and Visit taps by adapter
 * position. setNotices replaces the list and redraws all rows. The ViewHolder is static and takes
 * its listener as a constructor argument, so PlacementAdapter builds the same holder with its own
 * listener.
 */
package com.cylanix.uiet.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylanix.uiet.R;
import com.cylanix.uiet.database.NoticeEntity;

import java.util.List;

/**
 * Rows of the notice board: title, date, description, and Download / Visit buttons that report
 * the row's position to the listener.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {

    /**
     * Callbacks receive a position into the adapter's current list, and the host indexes that list
     * to find the notice.
     */
    public interface NoticeClickListener {
        void onDownloadClick(int position);

        void onVisitClick(int position);
    }

    private List<NoticeEntity> notices;
    private final NoticeClickListener listener;

    /**
     * A null list is allowed and counts as zero rows.
     */
    public NoticeAdapter(List<NoticeEntity> notices, NoticeClickListener listener) {
        this.notices = notices;
        this.listener = listener;
    }

    /**
     * Keeps the passed list itself rather than a copy, and rebinds every row through
     * notifyDataSetChanged.
     */
    public void setNotices(List<NoticeEntity> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notice, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the three text views change on each bind. The button handlers were fixed when the
        // holder was created.
        NoticeEntity notice = notices.get(position);
        holder.title.setText(notice.getTitle());
        holder.date.setText(notice.getDate());
        holder.description.setText(notice.getDescription());
    }

    @Override
    public int getItemCount() {
        return notices == null ? 0 : notices.size();
    }

    /** The item_notice row; PlacementAdapter's rows use it too. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView description;

        /**
         * The listener arrives as a parameter rather than being read from an enclosing adapter,
         * because the class is static and PlacementAdapter constructs it as well.
         */
        ViewHolder(View itemView, final NoticeClickListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.notice_title);
            date = itemView.findViewById(R.id.notice_date);
            description = itemView.findViewById(R.id.notice_description);
            Button download = itemView.findViewById(R.id.notice_download);
            Button visit = itemView.findViewById(R.id.notice_visit);

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time and may be RecyclerView.NO_POSITION (-1)
                    // while a layout is pending; it is forwarded as is.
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
