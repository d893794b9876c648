/*
 * Builds a StudentListAdapter over the student-list screen's students and application context,
 * stores it on the screen, then attaches it to the screen's recyclerView.
 */
package app.ui.support;

import com.nt.ecampusmzcet.StuList;

public class SetStudentAdapter implements Runnable {
    public final StuList.LoadStudentsTask owner;

    public SetStudentAdapter(StuList.LoadStudentsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.studentList.adapter = new StudentListAdapter(owner.studentList.students, owner.studentList.getApplicationContext());
        owner.studentList.recyclerView.setAdapter(owner.studentList.adapter);
    }

}
