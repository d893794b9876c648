/*
 * When run, copies the Info screen's details into its ten text views in a fixed order, entries 0
 * through 9. The details list therefore needs at least ten entries.
 */
package app.ui.support;

import com.nt.ecampusmzcet.Info;

public class InfoResultRunnable implements Runnable
{
    public final Info.InfoLoadTask owner;
    public InfoResultRunnable(Info.InfoLoadTask task) { owner = task; }

    /**
     * Fills the ten text views from details, in the order the call and open handlers read them.
     */
    public void run()
    {
        // The screen, its views and the details list are all read when run() executes, not when
        // the runnable is built.
        Info info = owner.activity;
        info.officeText.setText(info.details.get(0));
        info.adminText.setText(info.details.get(1));
        info.whatsappText.setText(info.details.get(2));
        info.principalText.setText(info.details.get(3));
        info.transportText.setText(info.details.get(4));
        info.emailText.setText(info.details.get(5));
        info.webText.setText(info.details.get(6));
        info.facebookText.setText(info.details.get(7));
        info.mapText.setText(info.details.get(8));
        info.hostelText.setText(info.details.get(9));
    }
}
