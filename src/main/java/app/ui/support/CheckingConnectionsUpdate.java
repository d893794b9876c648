/*
 * Holds a startup task and, when run, puts a connection-check message into that task's activity
 * info text view.
 */
package app.ui.support;

import com.nt.ecampusmzcet.MainActivity;

public class CheckingConnectionsUpdate implements Runnable
{
    public final MainActivity.StartupTask owner;
    public CheckingConnectionsUpdate(MainActivity.StartupTask task) { owner = task; }

    public void run() { this.owner.mainActivity.infoText.setText("Checking Connections ..."); }
}
