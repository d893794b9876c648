/*
 * Fills a RecyclerView with TextItem strings, one feeres row per item, each shown in the row's
 * textViewHead view. Rows are coloured from the rainbow array resource by list position. That is
 * why the context given at construction is kept: it is read again on every bind to load the array.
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

public class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.FeeViewHolder>
{
    public List<TextItem> items;

    public Context context;
    public static final String[] ROMAN_NUMERALS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    public FeeAdapter(List<TextItem> itemList, Context context) { super(); this.items = itemList; this.context=context; }

    public class FeeViewHolder extends RecyclerView.ViewHolder
    {
        public TextView headView;
        public FeeViewHolder(View view)
        {
            super(view);
            headView = view.findViewById(R.id.textViewHead);
        }
    }
    @Override
    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    { return new FeeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feeres,parent,false)); }

    @Override
    public void onBindViewHolder(FeeViewHolder holder, int position)
    {
        TextItem entry = items.get(position);
        holder.headView.setText(entry.text);
        TypedArray rainbow = context.getResources().obtainTypedArray(R.array.rainbow);
        // Each pass overwrites the background, so only the last colour stays. For example,
        // position 2 sets indices 0, 1, then 2 and ends on index 2. A default of 0 applies if an
        // entry holds no colour.
        for (int index=0;index<=position;index++)
        {
            holder.headView.setBackgroundColor(rainbow.getColor(index, 0));
        }
        // recycle
        rainbow.recycle();

    }
    @Override
    public int getItemCount() { return items.size(); }
}
