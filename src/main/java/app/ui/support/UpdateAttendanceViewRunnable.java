package app.ui.support;

import com.nt.ecampusmzcet.attendance;

/**
 * Does nothing, like NoOpRunnable for the timetable; the task passed in is accepted and ignored.
 */
public class UpdateAttendanceViewRunnable implements Runnable {
    public UpdateAttendanceViewRunnable(attendance.FetchAttendanceTask task) {}

    @Override
    public void run() {
        // Intentionally empty
    }
}
