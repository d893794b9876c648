/*
 * Robolectric tests of the student list screen and the student menu, using the app's database file
 * StudentDB1. The list tests first put phone numbers into the studentaut1 table with store(). Each
 * test then passes Host.open the screen class followed by extra names and values, and waits with
 * Host.until for the screen's asynchronous load before asserting. texts() and extras() flatten a
 * row's two text views, or an intent's string extras, into one space-separated string, so each
 * check is a single string comparison.
 */
package com.nt.ecampusmzcet;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentListTest
{
    @Before
    public void service() throws Exception
    {
        Host.service();
    }

    @Test
    public void studentsOfTheStoredNumberAreListedAndATapOpensTheMenu()
    {
        // store() returns the number it inserted, so the same value is both the stored row and the
        // phoneno extra.
        StuList list = Host.open(StuList.class, "phoneno", store("+919876543210"));
        TextView lastLogin = list.findViewById(R.id.textViewllogin);
        // Both conditions are awaited because the label and the list are read next; an empty label
        // would fail the format check.
        Host.until(() -> list.adapter != null && lastLogin.getText().length() > 0);
        // The label must read as a date and time: a two-digit day, a three-letter month with a
        // capital first letter, a four-digit year, then hh:mm:ss.
        assertTrue(lastLogin.getText().toString().matches("Last Login - \\d\\d-[A-Z][a-z]{2}-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        RecyclerView rows = list.recyclerView;
        // A RecyclerView creates child views only when it is laid out, so it is measured and laid
        // out at exactly 480 by 800 pixels; without this, getChildAt would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Anu Mathew BTech CSE - A - ECE", texts(rows.getChildAt(0)));
        assertEquals("Rahul Mathew BTech ECE - B - ECE", texts(rows.getChildAt(1)));
        // The tap lands five pixels below the second row's top edge, so it hits that row and not
        // the first.
        int y = rows.getChildAt(1).getTop() + 5;
        // A down at time 0 and an up at 50 ms at the same point make a tap, not a scroll or a long
        // press.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, y, 0));
        Intent menu = Host.started(list);
        assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
        assertEquals("5002 101 Rahul Mathew 0", extras(menu, "sid", "icd", "sname", "hostel"));
    }

    @Test
    public void unknownNumberIsDeregisteredAndYesForgetsOnlyIt()
    {
        // The known number is stored first, so the final query can show that only the unknown
        // number was removed.
        store("+919876543210");
        StuList list = Host.open(StuList.class, "phoneno", store("+919800000000"));
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This number [+919800000000] has been de registered. Do you want to retry with another number?",
                shadowOf(dialog).getMessage().toString());
        // YES must start MainActivity and also delete the unknown number's row; had both rows
        // stayed, group_concat would give both numbers joined by a comma.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), Host.started(list).getComponent().getClassName());
        assertEquals("+919876543210", DatabaseUtils.stringForQuery(database(), "SELECT group_concat(mydevicephoneno) FROM studentaut1", null));
    }

    @Test
    public void eachMenuButtonOpensItsScreenForTheStudent()
    {
        // Menu is opened directly with the extras the list would pass, with hostel 1 so that the
        // Outpass extra can be checked.
        Menu menu = Host.open(Menu.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew", "hostel", "1");
        TextView name = menu.findViewById(R.id.textView);
        assertEquals("Anu Mathew", name.getText().toString());
        Class<?>[] screens = {MarkActivity.class, attendance.class, Fee.class, LibActivity.class, Messages.class,
                allmessages.class, ttable.class, Outpass.class, Info.class};
        // The buttons are found as siblings of the name view, so the test depends on the layout
        // keeping them in one parent in the order of screens.
        ViewGroup buttons = (ViewGroup) name.getParent();
        assertEquals(screens.length + 2, buttons.getChildCount()); // the name, a button a screen, Back
        for (int i = 0; i < screens.length; i++) {
            // Child 0 is the name, so button i sits at i + 1; the last child, Back, is never
            // clicked.
            buttons.getChildAt(i + 1).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("5001 101 Anu Mathew", extras(next, "sid", "icd", "sname"));
            if (screens[i] == Outpass.class) {
                assertEquals("1", next.getStringExtra("hostel"));
            }
        }
    }

    private static SQLiteDatabase database()
    {
        // Opens the same file the app uses, with mode 0 (Context.MODE_PRIVATE); each call opens a
        // new handle.
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("StudentDB1", 0, null);
    }

    /** Stores a number as MainActivity does once it is verified. */
    private static String store(String number)
    {
        // Creating the table if it is missing lets a test store numbers before the app has run at
        // all.
        database().execSQL("CREATE TABLE IF NOT EXISTS studentaut1(mydevicephoneno VARCHAR);");
        database().execSQL("INSERT INTO studentaut1 VALUES(?);", new Object[]{number});
        return number;
    }

    private static String texts(View row)
    {
        return ((TextView) row.findViewById(R.id.textViewHead)).getText() + " " + ((TextView) row.findViewById(R.id.textViewDet)).getText();
    }

    private static String extras(Intent intent, String... names)
    {
        StringBuilder values = new StringBuilder();
        for (String name : names) {
            // A space goes before every value but the first; a missing extra is appended as the
            // text null, so the comparison fails with a readable value.
            values.append(values.length() > 0 ? " " : "").append(intent.getStringExtra(name));
        }
        return values.toString();
    }
}
