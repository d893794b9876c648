/*
 * When run, dismisses the progress dialog of the messages load task it was built with, read from
 * that task at run time.
 */
package app.ui.support;

import com.nt.ecampusmzcet.allmessages;

/**
 * Closes the messages loader's progress dialog.
 */
public class DismissMessagesRunnable implements Runnable {
    public final allmessages.HomeworkLoadTask owner;

    public DismissMessagesRunnable(allmessages.HomeworkLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
    }
}
