/*
 * Shows a short "No Data Available .." toast on the allmessages screen held by the given homework
 * load task.
 */
package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.allmessages;

public class ShowNoMessagesToast implements Runnable {
    public final allmessages.HomeworkLoadTask host;

    public ShowNoMessagesToast(allmessages.HomeworkLoadTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        Toast.makeText(host.allMessages, "No Data Available ..", Toast.LENGTH_SHORT).show();
    }
}
