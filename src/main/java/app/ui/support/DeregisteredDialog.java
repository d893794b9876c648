/*
 * Asks, on the student-list screen held by the given loader task, whether to retry after that
 * screen's phone number was reported deregistered. YES removes the number's rows from studentaut1
 * in StudentDB1 and starts MainActivity. NO closes every activity in the task with finishAffinity.
 */
package app.ui.support;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import com.nt.ecampusmzcet.MainActivity;
import com.nt.ecampusmzcet.R;
import com.nt.ecampusmzcet.StuList;

public class DeregisteredDialog implements Runnable {
    public final StuList.LoadStudentsTask loader;

    public DeregisteredDialog(StuList.LoadStudentsTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(loader.studentList);
        builder.setTitle("Confirm");
        builder.setMessage("This number [" + loader.studentList.phoneNo + "] has been de registered. Do you want to retry with another number?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The database is reopened read-write and the handle is kept on the screen's
                // database field, replacing any handle it held. The number is passed as a bind
                // argument rather than pasted into the SQL.
                loader.studentList.database = loader.studentList.openOrCreateDatabase("StudentDB1", SQLiteDatabase.OPEN_READWRITE, null);
                loader.studentList.database.execSQL("delete from studentaut1 where mydevicephoneno=?",
                        new Object[]{loader.studentList.phoneNo});
                Intent intent = new Intent(loader.studentList,MainActivity.class);
                loader.studentList.startActivity(intent);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                loader.studentList.finishAffinity();
            }
        });

        // Create the alert dialog
        AlertDialog alertDialog = builder.create();
        // The dialog stays cancelable by default, so back or an outside tap closes it without
        // either branch running.
        alertDialog.show();

        // Change the alert dialog buttons text color
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // getButton only returns the buttons once the dialog has been shown, so the recolouring
        // must follow show().
        negativeButton.setTextColor(loader.studentList.getResources().getColor(R.color.colorPrimary));
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(loader.studentList.getResources().getColor(R.color.colorPrimary));
    }
}
