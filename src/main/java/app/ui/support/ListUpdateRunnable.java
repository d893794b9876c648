/*
 * When run, builds a fresh MessageAdapter over the allmessages screen's homeworkItems and sets it
 * on the list. The list then shows whatever that list holds at that moment, and the screen's
 * adapter field is replaced as well.
 */
package app.ui.support;

import com.nt.ecampusmzcet.allmessages;

/**
 * Puts a new MessageAdapter over the messages into the messages list.
 */
public class ListUpdateRunnable implements Runnable {
    public final allmessages.HomeworkLoadTask owner;

    public ListUpdateRunnable(allmessages.HomeworkLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.allMessages.adapter = new MessageAdapter(owner.allMessages.homeworkItems, owner.allMessages.getApplicationContext());
        owner.allMessages.recyclerView.setAdapter(owner.allMessages.adapter);
    }
}
