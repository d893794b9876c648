package app.ui.support;

import com.nt.ecampusmzcet.attendance;

/**
 * Puts a new PeriodAdapter over the attendance list; the adapter shares that list.
 */
public class NotifyAttendanceRunnable implements Runnable {
    public final attendance.FetchAttendanceTask owner;

    public NotifyAttendanceRunnable(attendance.FetchAttendanceTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adapter = new PeriodAdapter(owner.activity.attendanceList, owner.activity.getApplicationContext());
        owner.activity.recyclerView.setAdapter(owner.activity.adapter);
    }
}
