/*
 * Shows a short toast on the student-list screen naming the phone number whose students are being
 * loaded.
 */
package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.StuList;

import app.core.text.builder.MessageBuilder;

public class ShowLoadingToast implements Runnable {
    public final StuList.LoadStudentsTask loader;

    public ShowLoadingToast(StuList.LoadStudentsTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // MessageBuilder joins the prefix, the number and the trailing dots, so a number of "9999"
        // gives "Loading Students for 9999 ..".
        Toast.makeText(
                loader.studentList,
                MessageBuilder.begin("Loading Students for ")
                        .append(loader.studentList.phoneNo)
                        .append(" ..")
                        .toString(),
                Toast.LENGTH_SHORT
        ).show();
    }
}
