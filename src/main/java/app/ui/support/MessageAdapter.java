/*
 * Shows MessageItem strings in a RecyclerView, one messagesres row per item, with the text in the
 * row's textViewHead view. The background colour comes from the rainbow array resource by list
 * position, using the context stored at construction.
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

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>
{
    public List<MessageItem> items;

    public Context context;
    public static final String[] ROMAN_NUMERALS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    public MessageAdapter(List<MessageItem> itemList, Context context) { super(); this.items = itemList; this.context=context; }

    public class MessageViewHolder extends RecyclerView.ViewHolder
    {
        public TextView headView;
        public MessageViewHolder(View view)
        {
            super(view);
            headView = view.findViewById(R.id.textViewHead);
        }
    }
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    { return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.messagesres,parent,false)); }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position)
    {
        MessageItem entry = items.get(position);
        holder.headView.setText(entry.text);
        TypedArray rainbow = context.getResources().obtainTypedArray(R.array.rainbow);
        // The background is rewritten on every pass, so the colour at index position wins. For
        // example, position 3 sets 0, 1, 2, then 3. An entry with no colour falls back to 0.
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
