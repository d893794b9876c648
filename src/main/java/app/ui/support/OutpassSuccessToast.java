/*
 * When run, shows a short "Success" toast using the owning submit task's activity as its context.
 */
package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.Outpass;

public class OutpassSuccessToast implements Runnable
{
    public final Outpass.OutpassSubmitTask owner;
    public OutpassSuccessToast(Outpass.OutpassSubmitTask task) { owner = task; }
    public void run() { Toast.makeText(owner.activity,"Success",Toast.LENGTH_SHORT).show(); }
}
