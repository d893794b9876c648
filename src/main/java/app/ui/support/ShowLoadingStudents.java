/*
 * Sets the main screen's info text to say students are loading. The progress bar and retry button
 * are left unchanged.
 */
package app.ui.support;

import com.nt.ecampusmzcet.MainActivity;

public class ShowLoadingStudents implements Runnable {
    public final MainActivity.StartupTask host;

    public ShowLoadingStudents(MainActivity.StartupTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.mainActivity.infoText.setText("Loading Students ..");
    }
}
