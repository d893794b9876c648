/*
 * Binds AttendanceEntry rows into a RecyclerView with the attlistres layout: a name view and a
 * period label per entry. The period number is shown as a Roman numeral. Both views get a rounded
 * background by status: green for P, red for A, and a plain one with the name cleared for anything
 * else.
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

public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.PeriodViewHolder>
{
    public List<AttendanceEntry> items;
    public static final String[] ROMAN_NUMERALS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    public PeriodAdapter(List<AttendanceEntry> itemList, Context context) { super(); this.items = itemList; }

    public class PeriodViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView,periodView;
        public PeriodViewHolder(View view)
        {
            super(view);
            titleView = view.findViewById(R.id.textViewHead);
            periodView=view.findViewById(R.id.textViewHead1);
        }
    }
    @Override
    public PeriodViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    { return new PeriodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attlistres,parent,false)); }

    @Override
    public void onBindViewHolder(PeriodViewHolder holder, int position)
    {
        AttendanceEntry entry = items.get(position);
        holder.titleView.setText(entry.name);
        // entry.period must be an integer string, because Integer.parseInt throws
        // NumberFormatException otherwise.
        int periodNo = Integer.parseInt(entry.period);
        // Only periods 1 to 10 index ROMAN_NUMERALS; for example, 4 maps to index 3, "IV". Any
        // other number leaves just "Period ", so the array is never read out of range.
        holder.periodView.setText("Period "+(periodNo >= 1 && periodNo <= 10 ? ROMAN_NUMERALS[periodNo - 1] : ""));
        // Status is matched with exact, case-sensitive equals, so a lowercase "p" lands in the
        // last branch.
        if(entry.getStatus().equals("P"))
        {
            holder.titleView.setBackgroundResource(R.drawable.rounded_cornerttgreen);
            holder.periodView.setBackgroundResource(R.drawable.rounded_cornerttgreen);

        }
        else if(entry.getStatus().equals("A"))
        {
            holder.titleView.setBackgroundResource(R.drawable.rounded_cornerred);
            holder.periodView.setBackgroundResource(R.drawable.rounded_cornerred);
        }
        else
        {
            holder.titleView.setBackgroundResource(R.drawable.rounded_cornertt);
            holder.periodView.setBackgroundResource(R.drawable.rounded_cornertt);
            // Rows with any other status show no name, only the period label.
            holder.titleView.setText("");
        }
    }
    @Override
    public int getItemCount() { return items.size(); }
}
