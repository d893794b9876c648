/*
 * When run, shows a long toast on the owning task's activity application context confirming an OTP
 * was sent.
 */
package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.MainActivity;

public class OtpSentToast implements Runnable
{
    public final MainActivity.VerifyNumberTask owner;
    public OtpSentToast(MainActivity.VerifyNumberTask task) { owner = task; }

    public void run()
    { Toast.makeText(owner.activity.getApplicationContext(),"OTP Sent to your mobile number",Toast.LENGTH_LONG).show(); }
}
