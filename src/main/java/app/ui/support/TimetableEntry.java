/*
 * Holds one timetable row: a title and its period as numeric text.
 */
package app.ui.support;

public class TimetableEntry {
    public String title;
    public String period;

    public TimetableEntry(String title, String period) {
        this.title = title;
        this.period = period;
    }
}
