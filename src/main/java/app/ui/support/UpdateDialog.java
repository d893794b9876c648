package app.ui.support;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.nt.ecampusmzcet.R;
import com.nt.ecampusmzcet.StuList;

public class UpdateDialog implements Runnable {
    public final StuList.CheckUpdateTask host;

    public UpdateDialog(StuList.CheckUpdateTask host) {
        this.host = host;
    }

    /**
     * Shows an alert dialog asking user to confirm update.
     * Redirects the user to Play Store if "ok" is pressed.
     * If "exit" is pressed, then the app gets exited.
     */
    @Override
    public void run() {
        // Dismissal comes first, so the spinner goes away even when no update is offered.
        host.progressDialog.dismiss();
        // detailOne must be non-null here. Any value other than "1" ends the run with no dialog.
        if (host.studentList.detailOne.equals("1")) {
            AlertDialog.Builder myAlertBuilder = new AlertDialog.Builder(host.studentList);
            myAlertBuilder.setTitle("Update Available");
            myAlertBuilder.setMessage("Click ok to Update ..");
            myAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nt.ecampus"));
                    host.studentList.startActivity(intent);
                    // finishAffinity follows startActivity, so the store intent has already been
                    // sent when this app's activities close.
                    host.studentList.finishAffinity();
                }
            });
            myAlertBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    host.studentList.finishAffinity();
                }
            });

            AlertDialog dialog = myAlertBuilder.create();
            // The dialog stays cancelable, so back or an outside tap dismisses it without updating
            // or exiting.
            dialog.show();

            // Buttons are only available after show(), so the colour changes come last.
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(host.studentList.getResources().getColor(R.color.colorPrimary));
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(host.studentList.getResources().getColor(R.color.colorPrimary));
        }
    }
}
