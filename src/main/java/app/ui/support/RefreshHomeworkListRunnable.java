package app.ui.support;

import com.nt.ecampusmzcet.Messages;

/**
 * Puts a new MessageAdapter over the homework items into the homework list.
 */
public class RefreshHomeworkListRunnable implements Runnable {
    public final Messages.HomeworkLoadTask owner;

    public RefreshHomeworkListRunnable(Messages.HomeworkLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adapter = new MessageAdapter(owner.activity.homeworkItems, owner.activity.getApplicationContext());
        owner.activity.recyclerView.setAdapter(owner.activity.adapter);
    }
}
