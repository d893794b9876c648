package app.ui.support;

import com.nt.ecampusmzcet.attendance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the attendance day on the centre button as day, short month and four-digit year, as
 * FormatDateTask does for the timetable, reading the same month-day-year form first.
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
        long dateAInMillis;
        try { dateAInMillis = new SimpleDateFormat("MM-dd-yy").parse(this.dateText).getTime(); }
        catch (ParseException e) { dateAInMillis = Date.parse(this.dateText); }
        String date = new SimpleDateFormat("dd-MMM-yyyy").format(dateAInMillis);
        owner.activity.button.setText(date);
    }
}
