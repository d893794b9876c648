/*
 * Robolectric tests of phone-number verification: the Google number picker, the OTP prompt and the
 * Verification screen, each ending on the student list. The helpers drive the dialogs in order.
 * picker() answers YES on MainActivity's Confirm dialog. sendOtp() declines the picker and answers
 * NO before typing the number. type() fills the latest prompt and presses its positive button, so
 * each step acts on whichever AlertDialog is latest. dialog() and toast() wait for a given
 * message, and rows() reads back the studentaut1 table that the app writes.
 */
package com.nt.ecampusmzcet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.auth.api.credentials.Credential;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest
{
    /**
     * The intent action the tests expect whenever the number picker is opened.
     */
    static final String PICKER = "com.google.android.gms.auth.api.credentials.PICKER";

    @Before
    public void service() throws Exception
    {
        Host.service();
    }

    @Test
    public void googleAccountNumberIsCheckedThenStored()
    {
        MainActivity main = picker();
        // Request code 666 with a credential for a number outside +91; the next line checks that
        // no toast followed.
        main.onActivityResult(666, Activity.RESULT_OK, picked("+14155550100"));
        assertNull("only +91 numbers are checked", ShadowToast.getTextOfLatestToast());
        // An unregistered +91 number gets the not-registered dialog, and its YES button leads back
        // to the picker.
        main.onActivityResult(666, Activity.RESULT_OK, picked("+919800000000"));
        dialog("This number [+919800000000] is not registered. Please contact your institution to register this number. Do you want to retry with another number?")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PICKER, Host.started(main).getAction());
        // A registered number opens the list with phoneno set, and the number is stored in
        // studentaut1.
        main.onActivityResult(666, Activity.RESULT_OK, picked("+919876543210"));
        Intent list = Host.started(main);
        assertEquals(StuList.class.getName() + " +919876543210", list.getComponent().getClassName() + " " + list.getStringExtra("phoneno"));
        assertTrue(rows("mydevicephoneno").contains("+919876543210"));
    }

    @Test
    public void rightOtpOpensTheStudentList() throws Exception
    {
        MainActivity main = sendOtp(picker(), "9876543210");
        toast("OTP Sent to your mobile number");
        // The OTP the app generated is read from its field; the outbox file must hold a line with
        // the full +91 number followed by that OTP, so the ten typed digits gain the +91 prefix.
        assertTrue(Files.readAllLines(Path.of("target/campus-stub/outbox.txt")).contains("+919876543210 " + main.otp));
        type(main.otp.toString());
        assertEquals(StuList.class.getName(), Host.started(main).getComponent().getClassName());
        // Exactly one row is stored, since rows() would join a second row with ';'.
        assertEquals("+919876543210", rows("mydevicephoneno"));
    }

    @Test
    public void wrongOtpFailsAndAnUnavailablePickerAlsoLeadsToTheOtpCheck()
    {
        MainActivity main = sendOtp(picker(), "9876543210");
        toast("OTP Sent to your mobile number");
        // One more than the sent OTP is sure to differ from it.
        type(String.valueOf(main.otp + 1));
        toast("Authentication Failed.");
        assertTrue(main.isFinishing());
        // Clearing the toasts is needed because toast() waits for matching text, and the earlier
        // OTP Sent toast would otherwise satisfy the later wait at once.
        ShadowToast.reset();
        // Result code 1002 brings the cannot-fetch dialog, and OK on it leads to the number
        // prompt.
        main.onActivityResult(666, 1002, null);
        AlertDialog unavailable = dialog("Cannot fetch mobile number from your google account. Proceed with OTP Verification.");
        unavailable.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the prompt replaces the dismissed dialog, so type() does not act on the old
        // one.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != unavailable);
        type("9876543210");
        toast("OTP Sent to your mobile number");
        type(String.valueOf(main.otp));
        assertEquals(StuList.class.getName(), Host.started(main).getComponent().getClassName());
    }

    @Test
    public void sendOtpRules()
    {
        // 98123456 has eight digits.
        MainActivity main = sendOtp(picker(), "98123456");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        Host.until(() -> true);
        assertSame("a number of other than 10 digits is ignored", prompt, ShadowAlertDialog.getLatestAlertDialog());
        sendOtp(main, "9800000000");
        // From the OTP prompt, the not-registered message ends without the retry question that the
        // picker path adds.
        dialog("This number [+919800000000] is not registered. Please contact your institution to register this number.");
        // Each pass repeats the decline, NO and prompt steps; after the sixth send the latest
        // toast must be the max-count error.
        for (int i = 0; i < 6; i++) {
            sendOtp(main, "9812345678");
        }
        toast("Error. Max OTP Count reached for this mobile number.");
    }

    @Test
    public void verificationScreenStoresTheStudentsAndOpensTheList()
    {
        Verification screen = Host.open(Verification.class);
        // The hint view is the first child of the screen's root layout inside
        // android.R.id.content.
        View hint = ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        hint.performClick();
        assertEquals(PICKER, Host.started(screen).getAction());
        hint.performClick(); // the picker opens again on a second tap
        assertEquals(PICKER, Host.started(screen).getAction());
        screen.onActivityResult(666, Activity.RESULT_OK, picked("+919876543210"));
        Intent list = Host.started(screen);
        assertEquals(StuList.class.getName() + " +919876543210", list.getComponent().getClassName() + " " + list.getStringExtra("phoneno"));
        // Both students of the number are stored, each row as number, sid, name and icd, with rows
        // joined by ';'.
        assertEquals("+919876543210 5001 Anu Mathew 101;+919876543210 5002 Rahul Mathew 101",
                rows("mydevicephoneno || ' ' || sid || ' ' || sname || ' ' || icd"));
        // Result code 1001 sends this screen back to MainActivity.
        screen.onActivityResult(666, 1001, null);
        assertEquals(MainActivity.class.getName(), Host.started(screen).getComponent().getClassName());
    }

    /** The app's way to the number picker: YES in the start-up check's Confirm dialog. */
    private static MainActivity picker()
    {
        MainActivity main = Host.open(MainActivity.class);
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // YES opens the picker, which is checked through the action of the next started intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PICKER, Host.started(main).getAction());
        return main;
    }

    private static Intent picked(String number)
    {
        // The number is the credential id, placed under Credential.EXTRA_KEY in the result intent.
        return new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder(number).build());
    }

    /** Picker declined, NO to exiting, the number typed into the prompt and Send OTP. */
    private static MainActivity sendOtp(MainActivity main, String number)
    {
        // Result code 1001 brings the Confirm dialog, and NO on it leads to the number prompt
        // instead of exiting.
        main.onActivityResult(666, 1001, null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Without this wait, type() would look for the input field in the Confirm dialog, find
        // none and fail on null.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        type(number);
        return main;
    }

    /** Types into the latest prompt and presses its positive button (Send OTP or Submit OTP). */
    private static void type(String text)
    {
        // Only the latest dialog is used, so the prompt must already be showing when this runs.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(text);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static AlertDialog dialog(String message)
    {
        // String.valueOf turns a missing message into the text null, so the wait goes on instead
        // of throwing.
        Host.until(() -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void toast(String text)
    {
        // Any earlier toast with the same text satisfies this wait at once.
        Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The given column (an SQL expression) of the stored rows, joined by ';'. */
    private static String rows(String column)
    {
        // group_concat with ';' returns one string for all rows, or null when the table is empty.
        return DatabaseUtils.stringForQuery(RuntimeEnvironment.getApplication().openOrCreateDatabase("StudentDB1", 0, null),
                "SELECT group_concat(" + column + ", ';') FROM studentaut1", null);
    }
}
