/*
 * Robolectric tests of the outpass, info and bus-tracking screens. The outpass tests fill the out
 * and in times through the screen's own date and time callbacks, submit with setpass and read the
 * latest toast. They check each validation message in turn, then a hostel request that the local
 * service records to a file, then the same request failing once the service is stopped. The info
 * test checks the ten fields and the dial intent. The map test reads the markers, the route line
 * and the camera from the fragment's map.
 */
package com.nt.ecampusmzcet;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutpassInfoMapTest
{
    @Before
    public void service() throws Exception
    {
        Host.service();
    }

    private static Outpass outpass(String hostel)
    {
        return Host.open(Outpass.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew", "hostel", hostel);
    }

    /**
     * The clicked view tells the screen which end the following onDateSet and onTimeSet calls
     * fill. Month 2 shows as Mar because Calendar months count from 0.
     */
    private static void pick(Outpass screen, boolean out, int day, int hour, int minute)
    {
        (out ? screen.fromDateView : screen.toDateView).performClick();
        screen.onDateSet(null, 2024, 2, day);
        screen.onTimeSet(null, hour, minute);
    }

    private static String submit(Outpass screen)
    {
        // setpass is called with a null view. Its outcome is shown as a toast, so the latest toast
        // text is returned.
        screen.setpass(null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void outpassChecksTheRequest()
    {
        Outpass screen = outpass("1");
        // With nothing picked, the out time is the first thing checked.
        assertEquals("Please Check Out Time", submit(screen));
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // the day picked is read in any language
        try {
            pick(screen, true, 21, 9, 0);
        } finally {
            Locale.setDefault(language);
        }
        // Minutes are not padded, so a time of nine o'clock reads 9:0, while seconds always read
        // :00.
        assertEquals("21-Mar-2024 9:0:00", screen.fromDateView.getText().toString());
        assertEquals("Please Check In Time", submit(screen));
        pick(screen, false, 20, 18, 0);
        // An in time before the out time is refused before the reason is looked at.
        assertEquals("Out Time is greater than In Time", submit(screen));
        pick(screen, false, 22, 18, 0);
        assertEquals("Enter proper reason", submit(screen));
        // 101 characters, one past the limit. The string starts as 101 NUL chars and replace turns
        // each one into x.
        screen.reasonView.setText(new String(new char[101]).replace('\0', 'x'));
        assertEquals("Only 100 characters allowed", submit(screen));

        // A hostel extra of "0" gets refused even though every other check passes.
        Outpass dayScholar = outpass("0");
        pick(dayScholar, true, 20, 9, 30);
        pick(dayScholar, false, 20, 18, 0);
        dayScholar.reasonView.setText("Visit home");
        assertEquals("Only for hostel students", submit(dayScholar));
    }

    @Test
    public void hostelStudentsOutpassReachesTheService() throws Exception
    {
        // The service records each outpass request in this file. Deleting it first keeps a line
        // from an earlier run from satisfying the check.
        Path sent = Path.of("target/campus-stub/outpass.txt");
        Files.deleteIfExists(sent);
        Outpass screen = outpass("1");
        // same day, 9:30 to 18:00: in time order though "9:30" sorts after "18:0" as text
        pick(screen, true, 20, 9, 30);
        pick(screen, false, 20, 18, 0);
        screen.reasonView.setText("Visit home");
        screen.setpass(null);
        // the task ends by dismissing its dialog
        Host.until(() -> ShadowToast.getLatestToast() != null && !screen.submitTask.progressDialog.isShowing());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // The recorded line holds the student id, both timestamps and the reason, joined by |.
        assertEquals("5001|20-Mar-2024 9:30:00|20-Mar-2024 18:0:00|Visit home", Files.readAllLines(sent).get(0));

        // With the service stopped, the same request ends in the failure toast. The finally block
        // brings the service back for the tests that follow.
        Host.service.stop(0);
        try {
            ShadowToast.reset();
            screen.setpass(null);
            Host.until(() -> ShadowToast.getLatestToast() != null && !screen.submitTask.progressDialog.isShowing());
            assertEquals("Failed ..", ShadowToast.getTextOfLatestToast());
        } finally {
            // Clearing the field makes Host.service() start a new server instead of treating one
            // as already running.
            Host.service = null;
            Host.service();
        }
    }

    @Test
    public void infoShowsTheTenFieldsAndCallsTheOffice()
    {
        Info info = Host.open(Info.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew");
        // hostelText is the last field the result runnable fills, so waiting for it and for the
        // dialog to close means every field is set.
        Host.until(() -> info.hostelText.getText().length() > 0 && !info.loadTask.progressDialog.isShowing());
        String shown = "";
        for (TextView field : new TextView[] {info.officeText, info.adminText, info.whatsappText, info.principalText,
                info.transportText, info.emailText, info.webText, info.facebookText, info.mapText, info.hostelText}) {
            shown += field.getText() + "|";
        }
        assertEquals("04712345601|04712345602|919876500003|04712345604|04712345605|office@campus.example|http://"
                + "www.campus.example|https://www.facebook.com/campus.example|8.5241,76.9366|04712345610|", shown);
        // calloffice dials the first field, the office number, through ACTION_DIAL with a tel:
        // URI.
        info.calloffice(null);
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:04712345601", dial.getDataString());

        // For icd 999 the service gives no office number, so calloffice starts no activity.
        Info empty = Host.open(Info.class, "sid", "5001", "icd", "999", "sname", "Anu Mathew");
        Host.until(() -> empty.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        empty.calloffice(null); // no number, nothing to dial
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void busRouteIsDrawnOnTheMap()
    {
        GPSTracking screen = Host.open(GPSTracking.class, "sid", "5002", "icd", "101", "sname", "Rahul Mathew");
        // This SupportMapFragment exposes its GoogleMap as a field, and that map keeps readable
        // lists of markers and polylines and the last camera moves.
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).map;
        Host.until(() -> !map.polylines.isEmpty());
        // Each of the five route points gets a marker, then the bus gets a sixth one. That is why
        // index 5 carries the bus title and the same latitude as the camera target.
        assertEquals(6, map.markers.size()); // 5 points, then the start
        assertEquals("Bus 7", map.markers.get(5).getTitle());
        assertEquals(8.5090, map.markers.get(5).getPosition().latitude, 1e-9);
        assertEquals(5, map.polylines.get(0).getPoints().size());
        assertEquals(screen.getResources().getColor(R.color.colorPrimary), map.polylines.get(0).getColor());
        assertEquals(8.5090, map.movedCamera.target.latitude, 1e-9);
        assertEquals(15.0F, map.animatedCamera.zoom, 0.0F);
    }
}
