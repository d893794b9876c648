/*
 * Robolectric tests of how MainActivity starts. With no stored phone number, it shows a waiting
 * message and a Confirm dialog. With a number in the StudentDB1 table, it starts StuList and
 * passes that number as the phoneno extra. With the service stopped, it shows the unavailable
 * message and makes the retry button visible.
 */
package com.nt.ecampusmzcet;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.ui.support.HttpClientHelper;

import java.util.ArrayList;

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
public class StartupTest
{
    @Before
    public void service() throws Exception
    {
        Host.service();
    }

    @Test
    public void noStoredNumberAsksToVerifyTheGoogleAccountNumber()
    {
        MainActivity main = Host.open(MainActivity.class);
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Waiting for Mobile Number ...", main.infoText.getText().toString());
        assertEquals("Confirm", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void storedNumberOpensTheStudentList()
    {
        // Seeds the database and table that MainActivity reads before the screen opens, so the
        // stored number is found at start.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("StudentDB1", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS studentaut1(mydevicephoneno VARCHAR);");
        db.execSQL("INSERT INTO studentaut1 VALUES(?);", new Object[]{"+919876543210"});
        MainActivity main = Host.open(MainActivity.class);
        // Host.started waits for the start request, because MainActivity issues it only after its
        // own lookup.
        Intent list = Host.started(main);
        assertEquals(StuList.class.getName() + " +919876543210", list.getComponent().getClassName() + " " + list.getStringExtra("phoneno"));
        assertEquals("Loading Students ..", main.infoText.getText().toString());
    }

    @Test
    public void servicesDownOffersRetry() throws Exception
    {
        // Makes one request while the service still runs, so HttpClientHelper has already received
        // an answer before the stop.
        new HttpClientHelper().executeRequest("http://portal.example/Service.asmx/getdate", 2, new ArrayList<>());
        Host.service.stop(0); // the answer above is not to be taken for the next request's
        try {
            MainActivity main = Host.open(MainActivity.class);
            // The retry button turning visible marks the end of the failed load, so the info text
            // is final when checked.
            Host.until(() -> main.retryButton.getVisibility() == View.VISIBLE);
            assertEquals("Services Un-Available ..", main.infoText.getText().toString());
        } finally {
            // Clearing the field makes Host.service() start a new server for later tests.
            Host.service = null;
            Host.service();
        }
    }
}
