/*
 * When run, copies the homework screen's homeworkDate onto its centre button as it is, with no
 * reformatting. It must run after homeworkDate holds the date just loaded.
 */
package app.ui.support;

import com.nt.ecampusmzcet.Messages;

/**
 * Shows the homework date on the centre button.
 */
public class UpdateHomeworkDateRunnable implements Runnable {
    public final Messages.HomeworkLoadTask owner;

    public UpdateHomeworkDateRunnable(Messages.HomeworkLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.centerButton.setText(owner.activity.homeworkDate);
    }
}
