/*
 * Robolectric tests of the per-student record screens: marks, attendance, fee, library and
 * timetable. Each test opens one screen with the sid, icd and name extras, waits until that
 * screen's load task has finished, and then checks rows built by row(). row() binds a fresh view
 * holder from the list's adapter instead of reading laid-out children. Backgrounds are read in two
 * ways: colour() for plain colour backgrounds and background() for backgrounds created from
 * drawable resources.
 */
package com.nt.ecampusmzcet;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.FormatDateTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentRecordsTest
{
    @Before
    public void service() throws Exception
    {
        Host.service();
    }

    @Test
    public void marksShowTheChosenSeriesWithBelowPassRedAndAbsentYellow()
    {
        MarkActivity marks = Host.open(MarkActivity.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew");
        // The series spinner is filled asynchronously, so the test waits for all three items
        // before it picks one.
        Host.until(() -> marks.seriesSpinner.getCount() == 3);
        assertEquals("First Internal", marks.seriesSpinner.getItemAtPosition(1));
        marks.seriesSpinner.setSelection(1);
        // loadScoresTask is checked for null before its status is read, so the wait can begin
        // before any score load exists.
        Host.until(() -> marks.loadScoresTask != null && marks.loadScoresTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(4, marks.scoreList.getAdapter().getItemCount());
        View physics = row(marks.scoreList, 1);
        assertEquals("Physics", text(physics, R.id.textViewHead1));
        assertEquals("18", text(physics, R.id.textViewHead));
        // The mark 18 is below the pass mark and gets the red background named in the test,
        // compared as an ARGB int.
        assertEquals(0xffff3300, colour(physics.findViewById(R.id.textViewHead)));
        View chemistry = row(marks.scoreList, 2);
        // An absent student's score shows as AB, with the yellow background.
        assertEquals("AB", text(chemistry, R.id.textViewHead));
        assertEquals(0xffffff66, colour(chemistry.findViewById(R.id.textViewHead)));
    }

    @Test
    public void attendanceShowsADaysPeriodsAndLeftRightMoveTheDate()
    {
        attendance att = Host.open(attendance.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew");
        Host.until(() -> att.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("18-Mar-2024", att.button.getText().toString());
        assertEquals(4, att.recyclerView.getAdapter().getItemCount());
        View first = row(att.recyclerView, 0);
        assertEquals("Chemistry", text(first, R.id.textViewHead));
        assertEquals("Period I", text(first, R.id.textViewHead1));
        // Attendance status is shown by the drawable resource the head's background came from, so
        // it is compared by resource id rather than by colour.
        assertEquals(R.drawable.rounded_cornerttgreen, background(first));
        assertEquals(R.drawable.rounded_cornerred, background(row(att.recyclerView, 3)));

        // Left shows an earlier day with its own periods: period II absent and period IV plain.
        att.findViewById(R.id.buttonL).performClick();
        Host.until(() -> att.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("15-Mar-2024", att.button.getText().toString());
        View absent = row(att.recyclerView, 1);
        assertEquals("Mathematics", text(absent, R.id.textViewHead));
        assertEquals(R.drawable.rounded_cornerred, background(absent));
        // This period's drawable is neither the green one nor the red one.
        assertEquals(R.drawable.rounded_cornertt, background(row(att.recyclerView, 3)));

        // Right returns to the later day, so moving left and then right is a round trip.
        att.findViewById(R.id.buttonR).performClick();
        Host.until(() -> att.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("18-Mar-2024", att.button.getText().toString());
    }

    @Test
    public void feeListsTheUnpaidHeads()
    {
        Fee fee = Host.open(Fee.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew");
        Host.until(() -> fee.loadTask.getStatus() == AsyncTask.Status.FINISHED && fee.feeList.getAdapter() != null);
        // Each fee row's head text holds the amount and the due date in one string.
        assertEquals(3, fee.feeList.getAdapter().getItemCount());
        assertEquals("Tuition Fee : Rs. 45000 (due 31-Mar-2024)", text(row(fee.feeList, 0), R.id.textViewHead));
        assertEquals("Exam Fee : Rs. 1500 (due 10-Apr-2024)", text(row(fee.feeList, 2), R.id.textViewHead));
    }

    @Test
    public void libraryShowsReturnedYellowAndNotReturnedRedWithTheDate()
    {
        LibActivity lib = Host.open(LibActivity.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew");
        Host.until(() -> lib.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(3, lib.recyclerView.getAdapter().getItemCount());
        View returned = row(lib.recyclerView, 0).findViewById(R.id.textViewHead);
        assertEquals("Title : Engineering Mathematics", ((TextView) returned).getText().toString());
        assertEquals(0xffffff80, colour(returned));
        View due = row(lib.recyclerView, 1).findViewById(R.id.textViewHead);
        // A book that has not been returned gets its due date on a second line and a different
        // background from a returned book.
        assertEquals("Title : Concepts of Physics\nDue on 20-Mar-2024", ((TextView) due).getText().toString());
        assertEquals(0xffff8080, colour(due));
    }

    @Test
    public void timetableShowsADaysPeriodsAsNumeralsAndLeftRightMoveTheDate()
    {
        ttable tt = Host.open(ttable.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew");
        Host.until(() -> tt.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("18-Mar-2024", tt.button.getText().toString());
        assertEquals(4, tt.recyclerView.getAdapter().getItemCount());
        View last = row(tt.recyclerView, 3);
        assertEquals("Physics", text(last, R.id.textViewHead));
        assertEquals("Period IV", text(last, R.id.textViewHead1));

        tt.findViewById(R.id.buttonL).performClick();
        Host.until(() -> tt.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("15-Mar-2024", tt.button.getText().toString());
        View third = row(tt.recyclerView, 2);
        assertEquals("Programming", text(third, R.id.textViewHead));
        assertEquals("Period III", text(third, R.id.textViewHead1));

        tt.findViewById(R.id.buttonR).performClick();
        Host.until(() -> tt.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("18-Mar-2024", tt.button.getText().toString());
        assertEquals("Chemistry", text(row(tt.recyclerView, 0), R.id.textViewHead));
        // FormatDateTask is run directly on the test thread, so the button can be checked without
        // waiting; the month-day-year input with a two-digit year comes out in the day-month-year
        // form with a four-digit year.
        new FormatDateTask(tt.loadTask, "03-20-24").run(); // the month-day-year form
        assertEquals("20-Mar-2024", tt.button.getText().toString());
    }

    /** Row i as the list shows it: a holder from the screen's adapter, bound to that row. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i)
    {
        // The raw Adapter type is why the unchecked warning is suppressed, since the holder type
        // of each screen's adapter is not known here.
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 is passed for every row, so the helper suits adapters with a single view
        // type.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        // Binding a new holder works for any index, including rows that would be off screen, and
        // needs no measure or layout pass.
        adapter.onBindViewHolder(holder, i);
        return holder.itemView;
    }

    static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int colour(View view)
    {
        // Throws ClassCastException when the background is not a ColorDrawable, for example a
        // drawable resource; use background() for those.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static int background(View row)
    {
        // Robolectric records the resource id each drawable was created from, which lets the test
        // tell drawable resources apart without comparing pixels.
        return shadowOf(row.findViewById(R.id.textViewHead).getBackground()).getCreatedFromResId();
    }
}
