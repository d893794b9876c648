/*
 * Sets the main screen's info text to say it is waiting for a mobile number, leaving the other
 * views unchanged.
 */
package app.ui.support;

import com.nt.ecampusmzcet.MainActivity;

public class ShowWaitingMessage implements Runnable {
    public final MainActivity.StartupTask host;

    public ShowWaitingMessage(MainActivity.StartupTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.mainActivity.infoText.setText("Waiting for Mobile Number ...");
    }
}
