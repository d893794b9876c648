package app.ui.support;

import com.nt.ecampusmzcet.ttable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatDateTask implements Runnable {
    public final String dateText;
    public final ttable.FetchTimetableTask table;

    public FormatDateTask(ttable.FetchTimetableTask table, String dateText) {
        this.table = table;
        this.dateText = dateText;
    }

    @Override
    public void run() {
        table.timetable.button.setText(format(this.dateText));
    }

    /** The day as the timetable and attendance screens show it on their centre button. */
    public static String format(String dateText) {
        // Rewrites the date text as day, short month and four-digit year; 15 March 2024 shows as
        // "15-Mar-2024" in an English locale.
        String oldFormat = "MM-dd-yy";
        String newFormat = "dd-MMM-yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        // Text in the old month-day-year form is read with it; any other text goes to Date.parse,
        // which reads it in the default time zone.
        long dateAInMillis;
        try { dateAInMillis = sdf.parse(dateText).getTime(); }
        catch (ParseException e) { dateAInMillis = Date.parse(dateText); }
        sdf = new SimpleDateFormat(newFormat);
        String date = sdf.format(dateAInMillis);
        return date;
    }
}
