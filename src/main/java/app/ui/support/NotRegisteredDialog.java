/*
 * When run, stops auto-management of the owning task's activity API client. It then shows a dialog
 * saying the activity's phoneNumber is not registered, with one Ok button that only dismisses it.
 * Button colours are set after show(), because an AlertDialog's buttons exist only once it has
 * been shown.
 */
package app.ui.support;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nt.ecampusmzcet.MainActivity;
import com.nt.ecampusmzcet.R;

public class NotRegisteredDialog implements Runnable
{
    public final MainActivity.VerifyNumberTask owner;
    public NotRegisteredDialog(MainActivity.VerifyNumberTask task) { owner = task; }

    public void run()
    {
        // Auto-management is stopped for this same activity before the dialog appears.
        owner.activity.apiClient.stopAutoManage(owner.activity);
        AlertDialog.Builder builder=new AlertDialog.Builder(owner.activity);
        builder.setTitle("Confirm");
        builder.setMessage("This number ["+owner.activity.phoneNumber+"] is not registered. Please contact your institution to register this number.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(owner.activity.getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(owner.activity.getResources().getColor(R.color.colorPrimary));
    }
}
