/*
 * Feeds a RecyclerView with timetable rows built from TimetableEntry items, one ttlistres row
 * each. A row shows the entry's title and "Period" followed by a Roman numeral. Both text views
 * get a background colour taken from the rainbow array by row position.
 */
package app.ui.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.ecampusmzcet.R;

import java.util.List;

import app.core.text.builder.MessageBuilder;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.TimetableViewHolder> {
    /**
     * Index n holds the numeral for period n + 1.
     */
    public static final String[] ROMAN_NUMERALS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
    public List<TimetableEntry> items;
    public Context context;

    public class TimetableViewHolder extends RecyclerView.ViewHolder {
        public TextView heading, detail;

        public TimetableViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.textViewHead);
            detail = view.findViewById(R.id.textViewHead1);
        }
    }

    public TimetableAdapter(List<TimetableEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public TimetableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ttlistres, parent, false);

        return new TimetableViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TimetableViewHolder holder, int position) {
        TimetableEntry item = items.get(position);
        // period must be decimal text, or parseInt throws NumberFormatException. "3" gives "Period
        // III", while "0" or "11" gives "Period " with no numeral.
        int period = Integer.parseInt(item.period);
        // Periods outside 1..10 get no numeral
        holder.detail.setText(MessageBuilder.begin("Period ")
                .append(period >= 1 && period <= 10 ? ROMAN_NUMERALS[period - 1] : "")
                .toString());
        holder.heading.setText(item.title);
        TypedArray ta = context.getResources().obtainTypedArray(R.array.rainbow);
        // Each pass overwrites the last colour, so the row ends with the colour at index position.
        // For row 2 the loop sets indexes 0, 1, then 2, and keeps 2.
        for (int i = 0; i <= position; i++) {
            holder.heading.setBackgroundColor(ta.getColor(i, 0));
            holder.detail.setBackgroundColor(ta.getColor(i, 0));
        }
        // Releases the TypedArray, so no reads may follow.
        ta.recycle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
