/*
 * Shows a short "No Data Available .." toast on the timetable screen held by the given fetch task.
 */
package app.ui.support;

import android.widget.Toast;

import com.nt.ecampusmzcet.ttable;

public class ShowNoDataToast implements Runnable {
    public final ttable.FetchTimetableTask host;

    public ShowNoDataToast(ttable.FetchTimetableTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        Toast.makeText(host.timetable, "No Data Available ..", Toast.LENGTH_SHORT).show();
    }
}
