/*
 * When run, shows a short "Failed .." toast using the owning submit task's activity as its
 * context.
 */
package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.Outpass;

public class OutpassFailToast implements Runnable
{
    public final Outpass.OutpassSubmitTask owner;
    public OutpassFailToast(Outpass.OutpassSubmitTask task) { owner = task; }
    public void run() { Toast.makeText(owner.activity,"Failed ..",Toast.LENGTH_SHORT).show(); }
}
