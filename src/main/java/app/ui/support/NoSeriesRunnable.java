package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.MarkActivity;

/**
 * Tells the user no exam series was found, with the marks screen as context.
 */
public class NoSeriesRunnable implements Runnable {
    public final MarkActivity.LoadSeriesTask owner;

    public NoSeriesRunnable(MarkActivity.LoadSeriesTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "No Data Available ..", Toast.LENGTH_SHORT).show();
    }
}
