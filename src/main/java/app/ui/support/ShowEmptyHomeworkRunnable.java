package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.Messages;

/**
 * Tells the user the homework load found nothing, with the homework screen as context.
 */
public class ShowEmptyHomeworkRunnable implements Runnable {
    public final Messages.HomeworkLoadTask owner;

    public ShowEmptyHomeworkRunnable(Messages.HomeworkLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "No Data Available ..", Toast.LENGTH_SHORT).show();
    }
}
