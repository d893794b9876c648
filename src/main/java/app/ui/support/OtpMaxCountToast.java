/*
 * When run, shows a long toast on the owning task's activity application context saying the OTP
 * limit for this number is reached.
 */
package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.MainActivity;

public class OtpMaxCountToast implements Runnable
{
    public final MainActivity.VerifyNumberTask owner;
    public OtpMaxCountToast(MainActivity.VerifyNumberTask task) { owner = task; }

    public void run()
    { Toast.makeText(owner.activity.getApplicationContext(),"Error. Max OTP Count reached for this mobile number.",Toast.LENGTH_LONG).show(); }
}
