/*
 * Puts the main screen into its no-internet state. The info text reports it, the progress bar is
 * hidden but keeps its space, and the retry button appears.
 */
package app.ui.support;

import android.view.View;

import com.nt.ecampusmzcet.MainActivity;

public class ShowInternetUnavailable implements Runnable {
    public final MainActivity.StartupTask host;

    public ShowInternetUnavailable(MainActivity.StartupTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.mainActivity.infoText.setText("Internet Un-Available ..");
        host.mainActivity.progressBar.setVisibility(View.INVISIBLE);
        host.mainActivity.retryButton.setVisibility(View.VISIBLE);
    }
}
