/*
 * Binds a list of FacultyEntity rows into item_faculty views and passes Call and Mail taps on as
 * adapter positions, so the host looks up the entity and acts on it. setFaculties swaps the whole
 * list and redraws every row. The holder is an inner class, so it reads the adapter's listener
 * directly.
 */
package com.cylanix.uiet.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylanix.uiet.R;
import com.cylanix.uiet.database.FacultyEntity;

import java.util.List;

/**
 * Rows of the faculty list: name, designation, department, and Call / Mail buttons that report
 * the row's position to the listener.
 */
public class FacultyAdapter extends RecyclerView.Adapter<FacultyAdapter.ViewHolder> {

    /**
     * Receives positions, not entities, so the callback must index the same list the adapter
     * currently holds.
     */
    public interface FacultyClickListener {
        void onPhoneClick(int position);

        void onMailClick(int position);
    }

    private List<FacultyEntity> faculties;
    private final FacultyClickListener listener;

    /**
     * The list may be null, in which case getItemCount reports zero rows.
     */
    public FacultyAdapter(List<FacultyEntity> faculties, FacultyClickListener listener) {
        this.faculties = faculties;
        this.listener = listener;
    }

    /**
     * Stores the given list reference rather than a copy. notifyDataSetChanged then rebinds every
     * visible row, because no per-item diff is computed.
     */
    public void setFaculties(List<FacultyEntity> faculties) {
        this.faculties = faculties;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_faculty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only text is bound here. Click handlers are set once per holder in its constructor, so
        // recycled views need no rebinding.
        FacultyEntity faculty = faculties.get(position);
        holder.name.setText(faculty.getName());
        holder.designation.setText(faculty.getDesignation());
        holder.department.setText(faculty.getDepartment());
    }

    @Override
    public int getItemCount() {
        return faculties == null ? 0 : faculties.size();
    }

    /**
     * Non-static so that the click handlers can reach the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView designation;
        final TextView department;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.faculty_name);
            designation = itemView.findViewById(R.id.faculty_designation);
            department = itemView.findViewById(R.id.faculty_department);
            Button call = itemView.findViewById(R.id.faculty_call);
            Button mail = itemView.findViewById(R.id.faculty_mail);

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects the row's current place.
                    // During a pending layout change it can be RecyclerView.NO_POSITION (-1), and
                    // the listener receives that value unchanged.
                    listener.onPhoneClick(getAdapterPosition());
                }
            });
            mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMailClick(getAdapterPosition());
                }
            });
        }
    }
}
