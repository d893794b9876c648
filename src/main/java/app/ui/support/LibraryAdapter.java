/*
 * Shows LibraryEntry rows in a RecyclerView with the libres layout, one text view per entry. Each
 * row is coloured and laid out by whether the string from getTitle() begins with the word
 * Returned.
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

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder>
{
    public List<LibraryEntry> items;

    public LibraryAdapter(List<LibraryEntry> itemList, Context context) { super(); this.items = itemList; }

    public class LibraryViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        public LibraryViewHolder(View view)
        {
            super(view);
            titleView=view.findViewById(R.id.textViewHead);
        }
    }
    @Override
    public LibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new LibraryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.libres,parent,false));
    }

    @Override
    public void onBindViewHolder(LibraryViewHolder holder, int position)
    {
        LibraryEntry entry = items.get(position);
        // getTitle() returns the entry's detail field, and the first word after splitting it on
        // single spaces picks the branch. For example, "Returned on ..." goes here. An empty
        // string splits to one empty word and falls to the else branch.
        if(entry.getTitle().split(" ")[0].equals("Returned"))
        {
            // Returned rows show only the title field, read through getDetail(), on yellow.
            holder.titleView.setText("Title : "+entry.getDetail());
            holder.titleView.setBackgroundColor(Color.parseColor("#FFFF80"));
        }
        else {
            // Other rows add the detail text on a second line, on red.
            holder.titleView.setText("Title : "+entry.getDetail()+"\n"+entry.getTitle());
            holder.titleView.setBackgroundColor(Color.parseColor("#FF8080"));
        }
    }
    @Override
    public int getItemCount() { return items.size(); }
}
