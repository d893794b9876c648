package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.LibActivity;

/**
 * Tells the user the library load found no books, with the library screen as context.
 */
public class NoBooksRunnable implements Runnable {
    public final LibActivity.LoadBooksTask owner;

    public NoBooksRunnable(LibActivity.LoadBooksTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "No Data Available ..", Toast.LENGTH_SHORT).show();
    }
}
