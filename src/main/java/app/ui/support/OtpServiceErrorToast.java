/*
 * When run, shows a long toast on the owning task's activity application context saying OTP
 * services are unavailable for now.
 */
package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.MainActivity;

public class OtpServiceErrorToast implements Runnable
{
    public final MainActivity.VerifyNumberTask owner;
    public OtpServiceErrorToast(MainActivity.VerifyNumberTask task) { owner = task; }

    public void run()
    { Toast.makeText(owner.activity.getApplicationContext(),"Error. OTP Services Un-Available. Try Later",Toast.LENGTH_LONG).show(); }
}
