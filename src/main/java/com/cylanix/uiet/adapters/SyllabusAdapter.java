/*
 * Fills item_syllabus rows with each SyllabusEntity title and sends Open taps to the listener as
 * positions. setSyllabi swaps the list and redraws every row. The holder is an inner class that
 * reads the adapter's listener directly.
 */
package com.cylanix.uiet.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylanix.uiet.R;
import com.cylanix.uiet.database.SyllabusEntity;

import java.util.List;

/**
 * Rows of the syllabus list: the title and an Open button that reports the row's position to the
 * listener.
 */
public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.ViewHolder> {

    /**
     * Each row has a single action: the row's Open button reports through onDownloadClick.
     */
    public interface SyllabusClickListener {
        void onDownloadClick(int position);
    }

    private List<SyllabusEntity> syllabi;
    private final SyllabusClickListener listener;

    public SyllabusAdapter(List<SyllabusEntity> syllabi, SyllabusClickListener listener) {
        this.syllabi = syllabi;
        this.listener = listener;
    }

    /**
     * Keeps the passed list reference and rebinds all rows.
     */
    public void setSyllabi(List<SyllabusEntity> syllabi) {
        this.syllabi = syllabi;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_syllabus, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the title is bound; no other entity field appears in the row.
        holder.title.setText(syllabi.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return syllabi == null ? 0 : syllabi.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.syllabus_title);
            Button open = itemView.findViewById(R.id.syllabus_open);

            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped. It can be RecyclerView.NO_POSITION (-1)
                    // mid-layout and is passed on unchanged.
                    listener.onDownloadClick(getAdapterPosition());
                }
            });
        }
    }
}
