package app.ui.support;

import com.nt.ecampusmzcet.attendance;

/**
 * Shows the attendance day on the centre button as day, short month and four-digit year, as
 * FormatDateTask does for the timetable.
 */
public class FormatDateRunnable implements Runnable {
    public final String dateText;
    public final attendance.FetchAttendanceTask owner;

    public FormatDateRunnable(attendance.FetchAttendanceTask owner, String dateText) {
        this.owner = owner;
        this.dateText = dateText;
    }

    @Override
    public void run() {
        owner.activity.button.setText(FormatDateTask.format(this.dateText));
    }
}
