/*
 * When run, reports that the network is unavailable in the owning startup task's activity, hides
 * its progress bar and shows its retry button.
 */
package app.ui.support;

import android.view.View;

import com.nt.ecampusmzcet.MainActivity;

public class NetworkUnavailableUpdate implements Runnable
{
    public final MainActivity.StartupTask owner;
    public NetworkUnavailableUpdate(MainActivity.StartupTask task) { owner = task; }

    public void run()
    {
        this.owner.mainActivity.infoText.setText("Network Un-Available ..");
        this.owner.mainActivity.progressBar.setVisibility(View.INVISIBLE);
        this.owner.mainActivity.retryButton.setVisibility(View.VISIBLE);
    }
}
