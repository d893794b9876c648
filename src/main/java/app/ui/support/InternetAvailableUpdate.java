/*
 * When run, sets the owning startup task's activity info text to say the internet is available and
 * services are now being checked.
 */
package app.ui.support;

import com.nt.ecampusmzcet.MainActivity;

public class InternetAvailableUpdate implements Runnable
{
    public final MainActivity.StartupTask owner;
    public InternetAvailableUpdate(MainActivity.StartupTask task) { owner = task; }

    public void run() { this.owner.mainActivity.infoText.setText("Internet Available ... Checking Services ..."); }
}
