package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.MarkActivity;

/**
 * Tells the user the chosen series has no scores, with the marks screen as context.
 */
public class NoScoresRunnable implements Runnable {
    public final MarkActivity.LoadScoresTask owner;

    public NoScoresRunnable(MarkActivity.LoadScoresTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "No Data Available ..", Toast.LENGTH_SHORT).show();
    }
}
