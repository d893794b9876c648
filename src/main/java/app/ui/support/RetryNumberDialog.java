/*
 * When run, stops auto-management of the owning task's activity API client, reports that the
 * activity's phoneNumber is not registered, and asks whether to retry. YES disconnects the client
 * and restarts number entry through checkStoredNumberOrPrompt. NO closes the activity and every
 * activity below it in the same task via finishAffinity.
 */
package app.ui.support;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nt.ecampusmzcet.MainActivity;
import com.nt.ecampusmzcet.R;

public class RetryNumberDialog implements Runnable
{
    public final MainActivity.VerifyNumberTask owner;
    public RetryNumberDialog(MainActivity.VerifyNumberTask task) { owner = task; }

    public void run()
    {
        owner.activity.apiClient.stopAutoManage(owner.activity);
        AlertDialog.Builder builder=new AlertDialog.Builder(owner.activity);
        builder.setTitle("Confirm");
        builder.setMessage("This number ["+owner.activity.phoneNumber+"] is not registered. Please contact your institution to register this number. Do you want to retry with another number?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The client is disconnected before the number check is started again.
                owner.activity.apiClient.disconnect();
                owner.activity.checkStoredNumberOrPrompt();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                owner.activity.finishAffinity();
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
        // Buttons are recoloured after show(), since AlertDialog creates them only when shown.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(owner.activity.getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(owner.activity.getResources().getColor(R.color.colorPrimary));
    }
}
