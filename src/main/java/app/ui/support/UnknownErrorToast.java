/*
 * When run, shows a long "Unknown Error." toast on the owning task's activity application context.
 */
package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.MainActivity;

public class UnknownErrorToast implements Runnable
{
    public final MainActivity.VerifyNumberTask owner;
    public UnknownErrorToast(MainActivity.VerifyNumberTask task) { owner = task; }

    public void run()
    { Toast.makeText(owner.activity.getApplicationContext(),"Unknown Error.",Toast.LENGTH_LONG).show(); }
}
