/*
 * When run, dismisses the progress dialog of the homework load task it was built with, read from
 * that task at run time.
 */
package app.ui.support;

import com.nt.ecampusmzcet.Messages;

/**
 * Closes the homework loader's progress dialog.
 */
public class DismissLoadingRunnable implements Runnable {
    public final Messages.HomeworkLoadTask owner;

    public DismissLoadingRunnable(Messages.HomeworkLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
    }
}
