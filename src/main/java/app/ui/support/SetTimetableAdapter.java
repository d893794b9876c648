/*
 * Builds a TimetableAdapter over the timetable screen's timetableList and application context,
 * stores it on the screen, then attaches it to the screen's recyclerView.
 */
package app.ui.support;

import com.nt.ecampusmzcet.ttable;

public class SetTimetableAdapter implements Runnable {
    public final ttable.FetchTimetableTask owner;

    public SetTimetableAdapter(ttable.FetchTimetableTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.timetable.adapter = new TimetableAdapter(owner.timetable.timetableList, owner.timetable.getApplicationContext());
        owner.timetable.recyclerView.setAdapter(owner.timetable.adapter);
    }
}
