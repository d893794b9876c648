/*
 * Feeds a RecyclerView with student rows. Each TitledItem becomes one stulistres row, with its
 * title in the heading view and its subtitle in the detail view.
 */
package app.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.ecampusmzcet.R;

import java.util.List;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.StudentViewHolder> {
    /**
     * This is the caller's list itself, not a copy. It is read on every bind and count, so it must
     * not be null.
     */
    public List<TitledItem> items;

    public class StudentViewHolder extends RecyclerView.ViewHolder {
        public TextView heading, detail;

        public StudentViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.textViewHead);
            detail = view.findViewById(R.id.textViewDet);
        }
    }

    public StudentListAdapter(List<TitledItem> items, Context context) {
        this.items = items;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent supplies
        // only the layout parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stulistres, parent, false);

        return new StudentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        TitledItem item = items.get(position);

        holder.heading.setText(item.getTitle());
        holder.detail.setText(item.getSubtitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
