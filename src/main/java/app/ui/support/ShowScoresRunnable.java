package app.ui.support;

import com.nt.ecampusmzcet.MarkActivity;

/**
 * Puts a new MarkAdapter over the scores into the score list.
 */
public class ShowScoresRunnable implements Runnable {
    public final MarkActivity.LoadScoresTask owner;

    public ShowScoresRunnable(MarkActivity.LoadScoresTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adapter = new MarkAdapter(owner.activity.scores, owner.activity.getApplicationContext());
        owner.activity.scoreList.setAdapter(owner.activity.adapter);
    }
}
