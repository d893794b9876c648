/*
 * Shows "Services Un-Available .." on the main screen, hides the progress bar while keeping its
 * space, and reveals the retry button.
 */
package app.ui.support;

import android.view.View;

import com.nt.ecampusmzcet.MainActivity;

public class ShowServicesDown implements Runnable {
    public final MainActivity.StartupTask host;

    public ShowServicesDown(MainActivity.StartupTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.mainActivity.infoText.setText("Services Un-Available ..");
        host.mainActivity.progressBar.setVisibility(View.INVISIBLE);
        host.mainActivity.retryButton.setVisibility(View.VISIBLE);
    }
}
