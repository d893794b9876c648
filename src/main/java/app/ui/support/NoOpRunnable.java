/*
 * Does nothing when run, and the timetable task passed in is ignored.
 */
package app.ui.support;

import com.nt.ecampusmzcet.ttable;

public class NoOpRunnable implements Runnable {
    public NoOpRunnable(ttable.FetchTimetableTask task) {}

    @Override
    public void run() {
        // Intentionally empty
    }
}
