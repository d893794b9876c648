package app.ui.support;

import com.nt.ecampusmzcet.LibActivity;

/**
 * Puts a new LibraryAdapter over the books into the library list.
 */
public class ShowBooksRunnable implements Runnable {
    public final LibActivity.LoadBooksTask owner;

    public ShowBooksRunnable(LibActivity.LoadBooksTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adapter = new LibraryAdapter(owner.activity.books, owner.activity.getApplicationContext());
        owner.activity.recyclerView.setAdapter(owner.activity.adapter);
    }
}
