/*
 * Robolectric tests of rules kept by the support classes, run without the service. They cover
 * MarkAdapter's score colouring and how PeriodAdapter and TimetableAdapter label periods and
 * colour rows. They also cover SwipeGestureListener's direction codes and limits, and whether
 * AesCipher agrees with the service's own static encrypt and decrypt.
 */
package com.nt.ecampusmzcet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.support.AesCipher;
import app.ui.support.AttendanceEntry;
import app.ui.support.MarkAdapter;
import app.ui.support.MarkEntry;
import app.ui.support.PeriodAdapter;
import app.ui.support.SwipeGestureListener;
import app.ui.support.TimetableAdapter;
import app.ui.support.TimetableEntry;

import campus.stub.CampusService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    /**
     * Assumes the adapter set a plain colour background; any other drawable makes the cast throw
     * ClassCastException.
     */
    private static int colour(View view)
    {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void marksAtThePassMarkAndEmptyScoresKeepTheDefaultColour()
    {
        // One score equals its pass value and the other is empty. Both must keep the default
        // colour, and the single holder is rebound for each row.
        MarkAdapter adapter = new MarkAdapter(Arrays.asList(new MarkEntry("Maths", "20", "20"),
                new MarkEntry("Chemistry", "", "20")), context);
        MarkAdapter.MarkViewHolder row = adapter.onCreateViewHolder(parent, 0);
        for (int i = 0; i < 2; i++) {
            adapter.onBindViewHolder(row, i);
            assertEquals(Color.parseColor("#295C9C"), colour(row.scoreView));
        }
    }

    @Test
    public void periodsOutsideOneToTenHaveNoNumeralAndOtherStatusesAreBlank()
    {
        PeriodAdapter periods = new PeriodAdapter(Arrays.asList(new AttendanceEntry("NA", "Maths", "0"),
                new AttendanceEntry("P", "Maths", "10"), new AttendanceEntry("P", "Maths", "11")), context);
        PeriodAdapter.PeriodViewHolder row = periods.onCreateViewHolder(parent, 0);
        periods.onBindViewHolder(row, 0);
        // An NA entry leaves the title text empty.
        assertEquals(0, row.titleView.length()); // its neutral background is checked on the attendance screen
        String shown = "";
        for (int i = 0; i < 3; i++) {
            periods.onBindViewHolder(row, i);
            shown += row.periodView.getText() + "|";
        }
        TimetableAdapter timetable = new TimetableAdapter(Arrays.asList(new TimetableEntry("Maths", "0"),
                new TimetableEntry("Maths", "10"), new TimetableEntry("Maths", "11")), context);
        TimetableAdapter.TimetableViewHolder line = timetable.onCreateViewHolder(parent, 0);
        for (int i = 0; i < 3; i++) {
            timetable.onBindViewHolder(line, i);
            shown += line.detail.getText() + "|";
        }
        // In both adapters periods 0 and 11 show the label with no numeral while 10 shows X, so
        // only periods 1 to 10 get a numeral.
        assertEquals("Period |Period X|Period |Period |Period X|Period |", shown);
        // After the loop the holder was last bound to row 2, whose heading takes the third colour
        // of the adapter's cycle.
        assertEquals(Color.parseColor("#FFF9C4"), colour(line.heading)); // row 2 takes the third rainbow colour
    }

    @Test
    public void swipesReportTheirDirection()
    {
        List<Integer> swipes = new ArrayList<>();
        SwipeGestureListener gestures = new SwipeGestureListener(Robolectric.buildActivity(Activity.class).get(),
                new SwipeGestureListener.SwipeListener() {
                    public void onSwipe(int direction) { swipes.add(direction); }
                    public void onDoubleTapAction() { }
                });
        // Each row is a fling between two points, with the same velocity given for x and y. Row
        // five covers 400 px, row six moves at only 50, and row seven goes 200 across and 150
        // down.
        float[][] flings = { // from x, y, to x, y, velocity
                {300, 300, 100, 300, 500}, {100, 300, 300, 300, 500}, {300, 300, 300, 100, 500},
                {300, 100, 300, 300, 500}, {0, 0, 400, 0, 500}, {0, 0, 200, 0, 50}, {0, 0, 200, 150, 500}};
        for (float[] f : flings) {
            // onFling is called directly with a down event at 0 ms and an up event at 10 ms, so
            // only the listener's own distance and velocity limits decide the outcome.
            gestures.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, f[0], f[1], 0),
                    MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, f[2], f[3], 0), f[4], f[4]);
        }
        // left, right, up, down; too long, too slow: none; a diagonal counts as horizontal
        assertEquals(Arrays.asList(3, 4, 1, 2, 4), swipes);
    }

    @Test
    public void cipherAgreesWithTheService() throws Exception
    {
        String text = "5001|20-Mar-2024 9:30:00|20-Mar-2024 18:0:00|a reason long enough to wrap the Base64";
        // The service returns Base64 text. Decoded, it is the IV followed by the cipher text,
        // which is the layout AesCipher.decrypt reads.
        byte[] fromService = Base64.decode(CampusService.encrypt("YOUR_AES_KEY", text), Base64.DEFAULT);
        assertEquals(text, new String(new AesCipher("YOUR_AES_KEY").decrypt(fromService)));
        byte[] toService = new AesCipher("YOUR_AES_KEY").encrypt(text.getBytes());
        // Base64.DEFAULT breaks long output into lines, so the long text also checks that the
        // service accepts wrapped input.
        assertEquals(text, CampusService.decrypt("YOUR_AES_KEY", Base64.encodeToString(toService, Base64.DEFAULT)));
        // A wrong key most often fails on the padding, which is caught here and leaves otherKey
        // null. If the padding happens to pass, the text still differs.
        String otherKey = null;
        try {
            otherKey = new String(new AesCipher("AES_KEY_PLACEHOLDER").decrypt(fromService));
        } catch (IllegalStateException badPadding) { }
        assertNotEquals(text, otherKey);
    }
}
