package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.attendance;

/**
 * Tells the user the attendance fetch found nothing, with the attendance screen as context.
 */
public class ShowNoAttendanceRunnable implements Runnable {
    public final attendance.FetchAttendanceTask owner;

    public ShowNoAttendanceRunnable(attendance.FetchAttendanceTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "No Data Available ..", Toast.LENGTH_SHORT).show();
    }
}
