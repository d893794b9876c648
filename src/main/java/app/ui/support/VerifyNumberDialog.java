/*
 * Asks on the main screen, through the given startup task, whether to verify the phone number tied
 * to the user's Google account. YES hands control to checkStoredNumberOrPrompt on MainActivity. NO
 * closes every activity in the task.
 */
package app.ui.support;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.nt.ecampusmzcet.MainActivity;
import com.nt.ecampusmzcet.R;

public class VerifyNumberDialog implements Runnable {
    public final MainActivity.StartupTask host;

    public VerifyNumberDialog(MainActivity.StartupTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder((this.host.mainActivity));
        builder.setTitle("Confirm");
        builder.setMessage("Verifying the mobile number linked with your Google Account. Do you want to continue ?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismissing first clears the prompt before the number check starts.
                host.mainActivity.checkStoredNumberOrPrompt();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                host.mainActivity.finishAffinity();
                dialog.dismiss();
            }
        });

        // Create the alert dialog
        AlertDialog alertDialog = builder.create();
        // The dialog stays cancelable, so back or an outside tap closes it and neither
        // checkStoredNumberOrPrompt nor finishAffinity runs.
        alertDialog.show();

        // Change the alert dialog buttons text color
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Recolouring follows show() because getButton returns the buttons only once the dialog is
        // shown.
        negativeButton.setTextColor(host.mainActivity.getResources().getColor(R.color.colorPrimary));
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(host.mainActivity.getResources().getColor(R.color.colorPrimary));
    }
}
