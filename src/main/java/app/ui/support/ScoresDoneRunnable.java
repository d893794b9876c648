/*
 * When run, dismisses the progress dialog of the score load task it was built with, read from that
 * task at run time.
 */
package app.ui.support;

import com.nt.ecampusmzcet.MarkActivity;

/**
 * Closes the score loader's progress dialog.
 */
public class ScoresDoneRunnable implements Runnable {
    public final MarkActivity.LoadScoresTask owner;

    public ScoresDoneRunnable(MarkActivity.LoadScoresTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
    }
}
