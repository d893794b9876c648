/*
 * Binds MarkEntry rows into a RecyclerView with the markres layout, showing subject and score side
 * by side on blue. Only the score cell is recoloured: yellow for the literal score AB, and red for
 * a numeric score below its limit. Whenever the score is neither empty nor AB, both score and
 * limit must parse as integers.
 */
package app.ui.support;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.ecampusmzcet.R;

import java.util.List;

public class MarkAdapter extends RecyclerView.Adapter<MarkAdapter.MarkViewHolder>
{
    public List<MarkEntry> items;

    public static final String[] ROMAN_NUMERALS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    public MarkAdapter(List<MarkEntry> itemList, Context context) { super(); this.items = itemList; }

    public class MarkViewHolder extends RecyclerView.ViewHolder
    {
        public TextView subjectView,scoreView;
        public MarkViewHolder(View view)
        {
            super(view);
            subjectView = view.findViewById(R.id.textViewHead1);
            scoreView = view.findViewById(R.id.textViewHead);
        }
    }
    @Override
    public MarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    { return new MarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.markres,parent,false)); }

    @Override
    public void onBindViewHolder(MarkViewHolder holder, int position)
    {
        MarkEntry entry = items.get(position);
        holder.subjectView.setText(entry.subject);
        // Colours are set unconditionally before the checks, so a recycled holder never keeps the
        // yellow or red of an earlier row.
        holder.subjectView.setBackgroundColor(Color.parseColor("#295C9C"));
        holder.subjectView.setTextColor(Color.parseColor("#ffcccccc"));
        holder.scoreView.setText(entry.score);
        holder.scoreView.setBackgroundColor(Color.parseColor("#295C9C"));
        holder.scoreView.setTextColor(Color.parseColor("#ffcccccc"));
        // An empty score keeps the default blue and skips all parsing.
        if(!entry.score.equals(""))
        {
            if(entry.score.equals("AB"))
            {
                holder.scoreView.setBackgroundColor(Color.parseColor("#ffff66"));
            }
            else
            {
                // A score at or above the limit stays blue. For example, with limit 40, a score of
                // 35 turns red while 40 stays blue. Integer.parseInt throws NumberFormatException
                // on non-numeric text in either field.
                if(Integer.parseInt(entry.limit)<=Integer.parseInt(entry.score))
                {

                }
                else
                {
                    holder.scoreView.setBackgroundColor(Color.parseColor("#ff3300"));
                }
            }
        }
    }
    @Override
    public int getItemCount() { return items.size(); }
}
