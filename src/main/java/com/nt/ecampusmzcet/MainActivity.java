/*
 * Runs the app's launch screen. A background StartupTask checks for an active network, resolves a
 * public host and then the portal host, calls the portal's date endpoint, and reads the local
 * studentaut1 table to see whether a phone number is already stored. A stored number opens StuList
 * with that number as the "phoneno" extra. Otherwise the phone-number hint picker or a typed
 * number leads into VerifyNumberTask, which sends the AES-encrypted, Base64-encoded number to the
 * portal and then either records it locally or asks the portal to send the code held in otp. The
 * tasks and dialog handlers share activity fields, chiefly phoneNumber, otp, otpRequested, cipher,
 * requestParams and database, so each later step reads whatever the previous one left there.
 */
package com.nt.ecampusmzcet;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import app.ui.support.AesCipher;
import app.ui.support.CheckingConnectionsUpdate;
import app.ui.support.HttpClientHelper;
import app.ui.support.InternetAvailableUpdate;
import app.ui.support.NetworkUnavailableUpdate;
import app.ui.support.NotRegisteredDialog;
import app.ui.support.OtpMaxCountToast;
import app.ui.support.OtpSentToast;
import app.ui.support.OtpServiceErrorToast;
import app.ui.support.RetryNumberDialog;
import app.ui.support.ServicesUnavailableUpdate;
import app.ui.support.ShowInternetUnavailable;
import app.ui.support.ShowLoadingStudents;
import app.ui.support.ShowServiceUnavailable;
import app.ui.support.ShowServicesDown;
import app.ui.support.ShowWaitingMessage;
import app.ui.support.UnknownErrorToast;
import app.ui.support.VerifyNumberDialog;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch activity. onCreate starts the check chain, retrycheck restarts it, and onActivityResult
 * continues after the hint picker that checkStoredNumberOrPrompt opens.
 */
public class MainActivity extends AppCompatActivity {


    /**
     * Spinner shown while StartupTask runs; retrycheck makes it visible again before each new
     * attempt.
     */
    public ProgressBar progressBar;
    /**
     * Credentials client built in checkStoredNumberOrPrompt with auto-management tied to this
     * activity. onActivityResult calls stopAutoManage on it before falling back to typed entry, so
     * it has to be built before the picker result arrives.
     */
    public GoogleApiClient apiClient;
    /**
     * Both are reassigned by the tasks right before use. encryptedBytes holds only the latest
     * ciphertext, which may be the phone number or the OTP.
     */
    public AesCipher cipher; public byte[] encryptedBytes;
    /**
     * Holds the most recent verification run. A new instance is created for every run because an
     * AsyncTask can be executed only once.
     */
    public VerifyNumberTask verifyTask;
    /**
     * Most recent startup check. retrycheck replaces it rather than reusing it, for the same
     * single-execution reason.
     */
    public StartupTask startupTask;
    /**
     * Request code passed to startIntentSenderForResult for the hint picker and matched in
     * onActivityResult. Results with any other request code go only to the superclass.
     */
    public int hintRequestCode = 666;
    /**
     * Handle to the private StudentDB1 database. It is reopened with openOrCreateDatabase at each
     * place it is used.
     */
    public SQLiteDatabase database;
    /**
     * Phone number shared by every step. It is filled from the last stored row, the picked
     * credential id, or "+91" plus ten typed characters, and it is what gets encrypted, sent and
     * stored in studentaut1.
     */
    public String phoneNumber = "";
    /**
     * Host name StartupTask is currently resolving. Its value when an exception is thrown tells
     * the catch block which stage failed.
     */
    public String host;
    /**
     * Status line under the spinner; checkStoredNumberOrPrompt writes the picker prompt here.
     */
    public TextView infoText;

    /**
     * Kept hidden while a check is running; retrycheck restarts the checks from it.
     */
    public Button retryButton;

    /**
     * Code drawn once per activity creation in onCreate, in the range 0 to 9998. The same value is
     * sent to the portal and compared with what is typed, so every resend within one activity
     * instance reuses it.
     */
    public Integer otp;
    /**
     * Endpoint reporting whether the encrypted number is registered. Both branches of
     * VerifyNumberTask call it first.
     */
    public String checkMobnoUrl = "http://portal.example/Service.asmx/checkmobno";
    /**
     * Endpoint that receives the encrypted number and encrypted OTP and answers with an encrypted
     * result code.
     */
    public String studentsByPhoneUrl = "http://portal.example/Service.asmx/GetStudentsbyphonenonewotp";
    /**
     * Endpoint StartupTask posts to with no parameters to confirm the portal answers. Only an
     * empty autdev array counts as unavailable.
     */
    public String dateUrl = "http://portal.example/Service.asmx/getdate";
    /**
     * One parameter list shared by both tasks. Each request clears it first so that fields from an
     * earlier call are not resent.
     */
    public List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    /**
     * False selects the registration check in VerifyNumberTask. The typed-number dialogs set it to
     * true so the next run requests the OTP instead, and nothing in this activity sets it back to
     * false.
     */
    public Boolean otpRequested=false;
    /**
     * Last code parsed from the OTP dialog. It is kept as an Integer so its toString can be
     * compared with otp's.
     */
    public Integer enteredOtp=0;

    //----Handling back button press
    @Override
    public void onBackPressed() {
            // Create the object of
            // AlertDialog Builder class
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

            // Set the message show for the Alert time
            builder.setTitle("Confirm");
            // Confirms before leaving. YES ends the whole task stack through finishAffinity and NO
            // only closes the dialog. Because super.onBackPressed is not called, the back key
            // never leaves this screen on its own.
            builder.setMessage("Do you want to exit ?");

            // Set the positive button with Yes name
            // OnClickListener method is use of
            // DialogInterface interface.
            builder
                    .setPositiveButton(
                            "YES",
                            new DialogInterface
                                    .OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which)
                                {

                                    // The dialog is dismissed before finishing so it is not left
                                    // attached to an activity that is going away.
                                    dialog.dismiss();
                                    // When the user click yes button
                                    // then app will close
                                    finishAffinity();
                                }
                            });
        builder
                .setNegativeButton(
                        "NO",
                        new DialogInterface
                                .OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which)
                            {

                                // If user click no
                                // then dialog box is canceled.
                                dialog.dismiss();
                            }
                        });

            // Create the Alert dialog
            AlertDialog alertDialog = builder.create();

            // Show the Alert Dialog box
            alertDialog.show();
            // The buttons exist only after show(), so the colours are applied afterwards;
            // getButton called earlier would return null.
            alertDialog.getButton(alertDialog.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(R.color.colorPrimary));
            alertDialog.getButton(alertDialog.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // The action bar is hidden and the title blanked, so the launch screen shows only its
        // layout.
        actionBar.hide();
        setTitle("");
        progressBar = findViewById(R.id.pBar);
        infoText = findViewById(R.id.textViewinfo);
        // The spinner and status text start visible because StartupTask begins immediately below.
        progressBar.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.VISIBLE);

        retryButton=findViewById(R.id.button2);
        // Retry stays hidden while the first check runs.
        retryButton.setVisibility(View.INVISIBLE);

        // nextInt(9999) yields 0 to 9998, so the code has at most four digits and can be zero. A
        // zero code makes the send steps skip starting the task, because they require otp > 0.
        // Example: a draw of 57 is sent as "57" and is matched by typing 57 or 057.
        SecureRandom rand = new SecureRandom();
        otp = rand.nextInt(9999);

        // Starts the connectivity and stored-number check off the main thread. The DNS lookups,
        // HTTP request and sleeps in doInBackground would otherwise block the UI.
        startupTask = new StartupTask();
        startupTask.execute();
    }

    /**
     * Button handler that receives the clicked View. It restores the spinner, hides retry and runs
     * a brand-new StartupTask, because calling execute again on a finished AsyncTask throws
     * IllegalStateException.
     */
    public void retrycheck(View v)
    {
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        startupTask = new StartupTask();
        startupTask.execute();
    }

    /**
     * Runs the ordered startup checks: active network, public host lookup, portal host lookup,
     * date request, then the stored-number lookup. Each stage runs only if the one before it
     * passed. Each outcome is shown through a support runnable that is given this task.
     */
    public class StartupTask extends AsyncTask<Integer, Integer, String> {
        /**
         * Public handle on the enclosing activity for code that receives this task.
         */
        public MainActivity mainActivity = MainActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Always returns null. Results go straight to the UI through runOnUiThread rather than
         * through onPostExecute.
         */
        @Override
        public String doInBackground(Integer... params) {

            try {
                // The status runnable is posted first, and the one-second sleep keeps the message
                // on screen before the next stage starts.
                runOnUiThread(new CheckingConnectionsUpdate(this));
                Thread.sleep(1000);

                // host is set before each lookup so that the outer catch can tell which lookup
                // threw.
                host = "www.google.com";

                try{
                    // getActiveNetworkInfo returns null when no network is connected. That is
                    // checked before any DNS lookup is attempted.
                    ConnectivityManager cm = (ConnectivityManager)
                            getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if(activeNetwork==null)
                    {
                        runOnUiThread(new NetworkUnavailableUpdate(this));
                    }else {
                        // A name that cannot be resolved makes getByName throw
                        // UnknownHostException, which is handled by the catch at the end of this
                        // block.
                        InetAddress ipAddr = InetAddress.getByName(host);
                        if (ipAddr.equals("")) {
                            runOnUiThread(new ShowInternetUnavailable(this));
                        } else {
                            runOnUiThread(new InternetAvailableUpdate(this));
                            // The public lookup passed, so the portal host is resolved next. host
                            // is updated first so that a failure here is reported as services
                            // down.
                            host="portal.example";
                            ipAddr = InetAddress.getByName(host);
                            Thread.sleep(1000);
                            if (ipAddr.equals("")) {
                                runOnUiThread(new ShowServicesDown(this));
                            }
                            else
                            {
                                try {
                                    // The date call sends no parameters, so the shared list is
                                    // emptied of anything VerifyNumberTask may have left in it.
                                    requestParams.clear();
                                    cipher=new AesCipher("YOUR_AES_KEY");
                                    HttpClientHelper requestHandler = new HttpClientHelper();
                                    // A reply that is not JSON, or has no autdev key, throws
                                    // JSONException and falls through to ShowServiceUnavailable in
                                    // the catch below.
                                    String requestResult = requestHandler.executeRequest(dateUrl, 2, requestParams);
                                    JSONObject jObj = new JSONObject(requestResult);
                                    JSONArray jArr = jObj.getJSONArray("autdev");
                                    Log.e("aut1json",requestResult);
                                    // Only the array length matters here; its contents are logged
                                    // and otherwise ignored.
                                    if(jArr.length()==0)
                                    {
                                        runOnUiThread(new ServicesUnavailableUpdate(this));
                                    }else {
                                        try {
                                            // CREATE TABLE IF NOT EXISTS lets the lookup run on
                                            // first launch, when the database file is new and the
                                            // table is absent.
                                            database = openOrCreateDatabase("StudentDB1", Context.MODE_PRIVATE, null);
                                            database.execSQL("CREATE TABLE IF NOT EXISTS studentaut1(mydevicephoneno VARCHAR);");
                                            Cursor c = database.rawQuery("SELECT * FROM studentaut1;", null);
                                            int resultCount = c.getCount();
                                            // moveToLast takes the last row returned when several
                                            // exist. With no rows, phoneNumber keeps its current
                                            // value.
                                            if (c.moveToLast()) phoneNumber = c.getString(0);
                                            c.close();

                                            // No stored number: show the waiting text, pause a
                                            // second, then open the verification dialog.
                                            if(resultCount==0)
                                            {runOnUiThread(new ShowWaitingMessage(this));
                                                Thread.sleep(1000);
                                                runOnUiThread(new VerifyNumberDialog(this));

                                            }
                                            else {
                                                // A stored number skips verification and opens
                                                // StuList with it as the phoneno extra; this
                                                // activity stays underneath.
                                                runOnUiThread(new ShowLoadingStudents(this));
                                                Thread.sleep(1000);
                                                Intent i = new Intent(MainActivity.this, StuList.class);
                                                i.putExtra("phoneno", phoneNumber);
                                                startActivity(i);
                                                Log.e("studentaut1", "check ph no in db");
                                            }
                                        }catch (Exception ex)
                                        {
                                            // Database errors and an interrupted sleep are only
                                            // logged here, so the screen keeps whatever status was
                                            // last shown.
                                            Log.e("StudentDB1",ex.toString());
                                        }
                                    }
                                }catch (Exception ex)
                                {
                                    // Any failure in the date request, its parsing or the cipher
                                    // setup is reported as service unavailable.
                                    runOnUiThread(new ShowServiceUnavailable(this));
                                }
                            }
                        }
                    }
                }catch (Exception e)
                {
                    Log.e("StudentDB1",e.toString());
                    // The ternary picks the message from the host that was last being resolved. If
                    // the public lookup succeeded, host already names the portal, so a portal
                    // lookup failure shows ShowServicesDown. A throw while host is still the
                    // public name shows ShowInternetUnavailable.
                    runOnUiThread(host.equals("www.google.com") ? new ShowInternetUnavailable(this) : new ShowServicesDown(this));
                }


            }catch (Exception e)
            {
                // Reached only for failures before the inner try, such as an interrupted first
                // sleep; these are only logged.
                Log.e("StudentDB1",e.toString());
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

    }


    /**
     * Checks the current phoneNumber with the portal. Depending on otpRequested, it then either
     * stores the number locally and opens StuList, or asks the portal to send the OTP. Both
     * branches first post the encrypted number to checkMobnoUrl, and an empty autdev array means
     * the number was not found.
     */
    public class VerifyNumberTask extends AsyncTask<Integer, Integer, String> {
        /**
         * Enclosing activity, exposed for code that receives this task.
         */
        public MainActivity activity = MainActivity.this;


        @Override
        public void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Returns null; every outcome is a UI post or an activity start. Only JSONException is
         * caught at this level, so a malformed reply prints a stack trace and shows nothing to the
         * user.
         */
        @Override
        public String doInBackground(Integer... params) {
            try {

                // The number is encrypted, Base64-encoded and sent as the mbnenc form field.
                // Base64.DEFAULT ends the text with a line break, which is sent as part of the
                // value.
                cipher = new AesCipher("YOUR_AES_KEY");
                encryptedBytes = cipher.encrypt(phoneNumber.getBytes());
                String b64em = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                // Cleared so that no field from an earlier request is carried into this one.
                requestParams.clear();
                requestParams.add(new BasicNameValuePair("mbnenc",b64em));
                HttpClientHelper requestHandler = new HttpClientHelper();
                String requestResult = requestHandler.executeRequest(checkMobnoUrl, 2, requestParams);
                JSONObject jObj = new JSONObject(requestResult);
                JSONArray jArr = jObj.getJSONArray("autdev");
                Log.e("aut1json",requestResult);
                // Entry count in autdev; zero means the portal did not find the number.
                int resultCount=jArr.length();
                // Registration branch, taken while no OTP has been requested.
                if(otpRequested==false) {
                    if (resultCount == 0) {//No phone number found.
                        // Unregistered number: show the retry dialog and stop.
                        runOnUiThread(new RetryNumberDialog(this));


                    } else {
                        if (requestResult != null) {
                            try {
                                // stays 0 unless the number is found in the local table below
                                resultCount = 0;
                                // Each entry's keys and values are Base64 ciphertext. Both are
                                // decoded and decrypted with the same cipher, so a key's name is
                                // only known after decryption.
                                for (int j = 0; j < jArr.length(); j++) {
                                    JSONObject trackingObject = (JSONObject) jArr.get(j);

                                    Iterator iterator = trackingObject.keys();
                                    String knm="",kvl="",dnm="",dvl="";
                                    while (iterator.hasNext()) {
                                        knm = (String) iterator.next();
                                        kvl = trackingObject.getString(knm);

                                        byte[] decodedBytes = Base64.decode(knm, Base64.DEFAULT);
                                        decodedBytes = cipher.decrypt(decodedBytes);
                                        dnm = new String(decodedBytes);
                                        decodedBytes = Base64.decode(kvl, Base64.DEFAULT);
                                        decodedBytes = cipher.decrypt(decodedBytes);
                                        dvl = new String(decodedBytes);
                                        // Only the decrypted key cnt is acted on, and a value
                                        // above zero triggers the local insert. Example: a
                                        // decrypted pair cnt=2 stores the number, while cnt=0
                                        // leaves resultCount at 0. A non-numeric value throws
                                        // NumberFormatException, which is caught below.
                                        if (dnm.equals("cnt")){
                                            if (Integer.parseInt(dvl) > 0) {
                                                try {
                                                    database = openOrCreateDatabase("StudentDB1", Context.MODE_PRIVATE, null);
                                                    database.execSQL("CREATE TABLE IF NOT EXISTS studentaut1(mydevicephoneno VARCHAR);");
                                                    String selectQuery = "SELECT * FROM studentaut1 WHERE mydevicephoneno=?";
                                                    // Parameterised lookup, so the number is matched
                                                    // exactly and is never spliced into the SQL text.
                                                    Cursor cursor = database.rawQuery(selectQuery, new String[]{phoneNumber});
                                                    resultCount = cursor.getCount();
                                                    cursor.close();

                                                    // The insert runs only when the lookup found no row,
                                                    // keeping one row per number from this path.
                                                    if (resultCount == 0) {
                                                        if (phoneNumber.toString() != "") {
                                                            database.execSQL("INSERT INTO studentaut1 VALUES(?);", new Object[]{phoneNumber});
                                                        }
                                                    }
                                                    // Re-queried after the insert so that resultCount
                                                    // reflects what is actually stored; a failed insert
                                                    // leaves it at 0.
                                                    cursor = database.rawQuery(selectQuery, new String[]{phoneNumber});
                                                    resultCount = cursor.getCount();
                                                    cursor.close();
                                                } catch (SQLiteException se) {
                                                    // A database error is logged, and resultCount keeps
                                                    // the last count taken.
                                                    Log.e("StudentDB1", se.toString());
                                                }
                                            }
                                        }

                                    }
                                }

                                // StuList opens only if the number ended up in the local table.
                                if (resultCount != 0) {
                                    Intent i = new Intent(MainActivity.this, StuList.class);
                                    i.putExtra("phoneno", phoneNumber);
                                    startActivity(i);
                                }
                            } catch (Exception e) {
                                // Covers Base64, decryption and number-parsing failures; the user
                                // then sees nothing further.
                                e.printStackTrace();
                            }
                        }

                    }
                }
                else
                {
                    // OTP branch: an unregistered number gets the not-registered dialog instead of
                    // an OTP.
                    if (resultCount == 0) {//No phone number found.
                        runOnUiThread(new NotRegisteredDialog(this));


                    } else {
                        // Rebuilds the parameters from scratch: the encrypted number again, plus
                        // otp converted to its decimal string, encrypted and sent as otpenc.
                        cipher = new AesCipher("YOUR_AES_KEY");
                        encryptedBytes = cipher.encrypt(phoneNumber.getBytes());
                        b64em = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                        requestParams.clear();
                        requestParams.add(new BasicNameValuePair("mbnenc",b64em));
                        String b64enc;
                        encryptedBytes = cipher.encrypt(otp.toString().getBytes());
                        b64enc = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                        requestParams.add(new BasicNameValuePair("otpenc",b64enc));

                        HttpClientHelper rh = new HttpClientHelper();
                        // The send request; its reply carries an encrypted result entry inside
                        // autdev.
                        String reqresult = rh.executeRequest(studentsByPhoneUrl, 2, requestParams);
                        JSONObject j = new JSONObject(reqresult);
                        JSONArray ja = j.getJSONArray("autdev");
                        Log.e("aut1json",requestResult);
                        if (reqresult != null) {
                            try {
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject o = (JSONObject) ja.get(i);

                                    Iterator it = o.keys();
                                    String knm="",kvl="",dnm="",dvl="";
                                    while (it.hasNext()) {
                                        knm = (String) it.next();
                                        kvl = o.getString(knm);

                                        byte[] decodedBytes = Base64.decode(knm, Base64.DEFAULT);
                                        decodedBytes = cipher.decrypt(decodedBytes);
                                        dnm = new String(decodedBytes);
                                        decodedBytes = Base64.decode(kvl, Base64.DEFAULT);
                                        decodedBytes = cipher.decrypt(decodedBytes);
                                        dvl = new String(decodedBytes);

                                        // Decrypted result values map to toasts. "ok" means the
                                        // code was sent, "failed" is a service error, "Max SMS
                                        // reached." is the sending limit, and any other value
                                        // shows the unknown-error toast. Example: result=failed
                                        // shows OtpServiceErrorToast.
                                        if(dnm.equals("result")){
                                            if(dvl.equals("ok")){
                                            runOnUiThread(new OtpSentToast(this));
                                        }else
                                        if(dvl.equals("failed")){
                                            runOnUiThread(new OtpServiceErrorToast(this));
                                        }else
                                        if(dvl.equals("Max SMS reached.")){
                                            runOnUiThread(new OtpMaxCountToast(this));
                                        }else
                                        {
                                            runOnUiThread(new UnknownErrorToast(this));
                                        }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Decoding or decryption failures are printed, and no toast
                                // appears.
                                e.printStackTrace();
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

    }


    /**
     * Continues after the hint picker. Three result codes are handled: a picked number, the
     * other-account button, and no hints available. Anything else, such as a cancelled picker,
     * does nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == hintRequestCode) {
            if (resultCode == RESULT_OK) {
                // The picked hint comes back as a Credential whose id is the phone number.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);

                phoneNumber = credential.getId();
                // Accepted only when it starts with +91 and is at least seven characters long
                // after trimming. For example, +91 followed by ten digits passes, while a number
                // without that prefix is ignored with no message.
                if (phoneNumber != "" && phoneNumber.trim().length() >= 7 && (phoneNumber.trim().startsWith("+91"))) {
                    Toast.makeText(this, "Verifying " + phoneNumber + " ..", Toast.LENGTH_LONG).show();
                    // otpRequested is false here unless a typed-number dialog already set it, so
                    // this run normally takes the registration branch.
                    verifyTask = new VerifyNumberTask();
                    verifyTask.execute();


                }
            }
            // The user chose another account: offer to exit, and on NO fall back to typing a
            // number and confirming it by OTP.
            if(resultCode == CredentialsApi.ACTIVITY_RESULT_OTHER_ACCOUNT) {


                Toast.makeText(this, "Select a Mobile Number to Verify .. ", Toast.LENGTH_LONG).show();
                // Stops auto-management of the picker client so that a later enableAutoManage on
                // this activity does not collide with it.
                apiClient.stopAutoManage(MainActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                // Set the message show for the Alert time
                builder.setTitle("Confirm");
                builder.setMessage("You cannot proceed without a valid number. Do you want to exit?");

                // Set the positive button with Yes name
                // OnClickListener method is use of
                // DialogInterface interface.
                builder
                        .setPositiveButton(
                                "YES",
                                new DialogInterface
                                        .OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which)
                                    {

                                        dialog.dismiss();
                                        // When the user click yes button
                                        // then app will close
                                        finishAffinity();
                                    }
                                });
                builder
                        .setNegativeButton(
                                "NO",
                                new DialogInterface
                                        .OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which)
                                    {

                                        // If user click no
                                        // then dialog box is canceled.
                                        dialog.dismiss();

                                        // NO leads to manual entry. The prompts layout supplies
                                        // the text field, which is looked up by its id in the
                                        // inflated view.
                                        LayoutInflater li = LayoutInflater.from(MainActivity.this);
                                        View promptsView = li.inflate(R.layout.prompts, null);

                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                MainActivity.this);

                                        // set the prompt layout to alertdialog builder
                                        alertDialogBuilder.setView(promptsView);

                                        final EditText userInput = promptsView
                                                .findViewById(R.id.editTextDialogUserInput);

                                        // Not cancelable, so the only ways out are Send OTP or
                                        // Cancel, and Cancel closes the app.
                                        alertDialogBuilder
                                                .setCancelable(false)
                                                .setPositiveButton("Send OTP",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,int id) {
                                                                // Exactly ten characters are required, and the
                                                                // number is then stored with the +91 prefix. Any
                                                                // other length just closes the dialog, because the
                                                                // positive button dismisses it by default.
                                                                if(userInput.getText().toString().length()==10)
                                                                {
                                                                    phoneNumber="+91"+userInput.getText().toString();
                                                                    // This click already runs on the UI thread, so the
                                                                    // runnable executes at once; AsyncTask.execute must
                                                                    // be called from the UI thread. otpRequested is set
                                                                    // before execute so the task takes its OTP branch.
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // A zero code sends no request, but the OTP dialog
                                                                            // below still opens.
                                                                            if (otp > 0) {
                                                                                otpRequested = true;
                                                                                verifyTask = new VerifyNumberTask();
                                                                                verifyTask.execute();
                                                                            }
                                                                        }
                                                                    });
                                                                    // The OTP dialog opens straight away without waiting
                                                                    // for the send result, so the task's toasts appear
                                                                    // over it.
                                                                    LayoutInflater li = LayoutInflater.from(MainActivity.this);
                                                                    View promptsView = li.inflate(R.layout.promptsotp, null);

                                                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                                            MainActivity.this);

                                                                    // set the prompt layout to alertdialog builder
                                                                    alertDialogBuilder.setView(promptsView);

                                                                    // The promptsotp layout reuses the same field id,
                                                                    // and this userInput shadows the phone-number one.
                                                                    final EditText userInput = promptsView
                                                                            .findViewById(R.id.editTextDialogUserInput);

                                                                    alertDialogBuilder
                                                                            .setCancelable(false)
                                                                            .setPositiveButton("Submit OTP",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog,int id) {
                                                                                            // Empty input does nothing. Non-empty input is
                                                                                            // parsed as an integer, so leading zeros are dropped
                                                                                            // before the comparison.
                                                                                            if(!userInput.getText().toString().isEmpty())
                                                                                            {
                                                                                                enteredOtp=Integer.parseInt(userInput.getText().toString());
                                                                                                try {
                                                                                                    // Compares the two integers as decimal strings.
                                                                                                    // Example: otp 305 matches typed 305 or 0305, since
                                                                                                    // both parse to 305.
                                                                                                    if(otp.toString().equals(enteredOtp.toString()))
                                                                                                    {
                                                                                                        Integer resultCount = 0;
                                                                                                        try {
                                                                                                            // On a correct code the number is inserted into
                                                                                                            // studentaut1 if absent and then counted again, the
                                                                                                            // same steps VerifyNumberTask uses.
                                                                                                            database = openOrCreateDatabase("StudentDB1", Context.MODE_PRIVATE, null);
                                                                                                            database.execSQL("CREATE TABLE IF NOT EXISTS studentaut1(mydevicephoneno VARCHAR);");
                                                                                                            String selectQuery = "SELECT * FROM studentaut1 WHERE mydevicephoneno=?";
                                                                                                            Cursor cursor = database.rawQuery(selectQuery, new String[]{phoneNumber});
                                                                                                            resultCount = cursor.getCount();
                                                                                                            cursor.close();

                                                                                                            if (resultCount == 0) {
                                                                                                                if (phoneNumber.toString() != "") {
                                                                                                                    database.execSQL("INSERT INTO studentaut1 VALUES(?);", new Object[]{phoneNumber});
                                                                                                                }
                                                                                                            }
                                                                                                            cursor = database.rawQuery(selectQuery, new String[]{phoneNumber});
                                                                                                            resultCount = cursor.getCount();
                                                                                                            cursor.close();
                                                                                                        } catch (SQLiteException se) {
                                                                                                            Log.e("StudentDB1", se.toString());

                                                                                                        }
                                                                                                        // StuList opens only when the row is present. A
                                                                                                        // database failure leaves the count at 0, and the
                                                                                                        // dialog just closes.
                                                                                                        if(resultCount!=0)
                                                                                                        {
                                                                                                            runOnUiThread(new Runnable() {
                                                                                                                @Override
                                                                                                                public void run() {
                                                                                                                    Toast.makeText(getApplicationContext(),
                                                                                                                            "Authentication Successfull.", Toast.LENGTH_LONG).show();
                                                                                                                    Intent i = new Intent(MainActivity.this, StuList.class);
                                                                                                                    i.putExtra("phoneno", phoneNumber);
                                                                                                                    startActivity(i);
                                                                                                                }
                                                                                                            });
                                                                                                        }
                                                                                                        dialog.dismiss();
                                                                                                    }
                                                                                                    else
                                                                                                    {
                                                                                                        // Wrong code: show a failure toast, then
                                                                                                        // finishAffinity closes the app's task.
                                                                                                        runOnUiThread(new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                Toast.makeText(getApplicationContext(),
                                                                                                                        "Authentication Failed.", Toast.LENGTH_LONG).show();
                                                                                                                finishAffinity();
                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                }catch (Exception e)
                                                                                                {
                                                                                                    Log.e("OTP Authentication",e.toString());
                                                                                                }
                                                                                            }

                                                                                        }
                                                                                    })
                                                                            .setNegativeButton("Cancel",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog,int id) {
                                                                                            // Cancel closes the app; there is no way back to the
                                                                                            // picker.
                                                                                            dialog.cancel();
                                                                                            finishAffinity();

                                                                                        }
                                                                                    });

                                                                    // create alert dialog
                                                                    AlertDialog alertD = alertDialogBuilder.create();

                                                                    // show it
                                                                    alertD.show();
                                                                    alertD.getButton(alertD.BUTTON_POSITIVE)
                                                                            .setTextColor(getResources().getColor(R.color.colorPrimary));
                                                                    alertD.getButton(alertD.BUTTON_NEGATIVE)
                                                                            .setTextColor(getResources().getColor(R.color.colorPrimary));

                                                                }
                                                            }

                                                        })
                                                .setNegativeButton("Cancel",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,int id) {
                                                                dialog.cancel();
                                                                finishAffinity();

                                                            }
                                                        });

                                        // create alert dialog
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // show it
                                        alertDialog.show();
                                        alertDialog.getButton(alertDialog.BUTTON_POSITIVE)
                                                .setTextColor(getResources().getColor(R.color.colorPrimary));
                                        alertDialog.getButton(alertDialog.BUTTON_NEGATIVE)
                                                .setTextColor(getResources().getColor(R.color.colorPrimary));
                                    }
                                });

                // Create the Alert dialog
                AlertDialog alertDialog = builder.create();

                // Show the Alert Dialog box
                alertDialog.show();
                alertDialog.getButton(alertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
                alertDialog.getButton(alertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            // No phone hints on the device: the same typed-number and OTP flow starts after an
            // OK-only notice, with no exit choice offered first.
            if(resultCode == CredentialsApi.ACTIVITY_RESULT_NO_HINTS_AVAILABLE){

                // Released for the same reason as in the other-account case.
                apiClient.stopAutoManage(MainActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                // Set the message show for the Alert time
                builder.setTitle("Confirm");
                builder.setMessage("Cannot fetch mobile number from your google account. Proceed with OTP Verification.");

                // Set the positive button with Yes name
                // OnClickListener method is use of
                // DialogInterface interface.
                builder
                        .setPositiveButton(
                                "OK",
                                new DialogInterface
                                        .OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which)
                                    {

                                        dialog.dismiss();
                                        // When the user click ok button
                                        // then start phone otp authentication dialog
                                        LayoutInflater li = LayoutInflater.from(MainActivity.this);
                                        View promptsView = li.inflate(R.layout.prompts, null);

                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                MainActivity.this);

                                        // set the prompt layout to alertdialog builder
                                        alertDialogBuilder.setView(promptsView);

                                        final EditText userInput = promptsView
                                                .findViewById(R.id.editTextDialogUserInput);

                                        alertDialogBuilder
                                                .setCancelable(false)
                                                .setPositiveButton("Send OTP",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,int id) {
                                                                if(userInput.getText().toString().length()==10)
                                                                {
                                                                    phoneNumber="+91"+userInput.getText().toString();
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (otp > 0) {
                                                                                otpRequested = true;
                                                                                verifyTask = new VerifyNumberTask();
                                                                                verifyTask.execute();
                                                                            }
                                                                        }
                                                                    });
                                                                    LayoutInflater li = LayoutInflater.from(MainActivity.this);
                                                                    View promptsView = li.inflate(R.layout.promptsotp, null);

                                                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                                            MainActivity.this);

                                                                    // set the prompt layout to alertdialog builder
                                                                    alertDialogBuilder.setView(promptsView);

                                                                    final EditText userInput = promptsView
                                                                            .findViewById(R.id.editTextDialogUserInput);

                                                                    alertDialogBuilder
                                                                            .setCancelable(false)
                                                                            .setPositiveButton("Submit OTP",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog,int id) {
                                                                                            if(!userInput.getText().toString().isEmpty())
                                                                                            {
                                                                                                enteredOtp=Integer.parseInt(userInput.getText().toString());
                                                                                                try {
                                                                                                    // Unlike the other-account flow, a mismatched code
                                                                                                    // here has no else branch. There is no toast and no
                                                                                                    // exit; the dialog simply closes.
                                                                                                    if(otp.toString().equals(enteredOtp.toString()))
                                                                                                    {
                                                                                                        Integer resultCount = 0;
                                                                                                        try {
                                                                                                            database = openOrCreateDatabase("StudentDB1", Context.MODE_PRIVATE, null);
                                                                                                            database.execSQL("CREATE TABLE IF NOT EXISTS studentaut1(mydevicephoneno VARCHAR);");
                                                                                                            String selectQuery = "SELECT * FROM studentaut1 WHERE mydevicephoneno=?";
                                                                                                            Cursor cursor = database.rawQuery(selectQuery, new String[]{phoneNumber});
                                                                                                            resultCount = cursor.getCount();
                                                                                                            cursor.close();

                                                                                                            if (resultCount == 0) {
                                                                                                                if (phoneNumber.toString() != "") {
                                                                                                                    database.execSQL("INSERT INTO studentaut1 VALUES(?);", new Object[]{phoneNumber});
                                                                                                                }
                                                                                                            }
                                                                                                            cursor = database.rawQuery(selectQuery, new String[]{phoneNumber});
                                                                                                            resultCount = cursor.getCount();
                                                                                                            cursor.close();
                                                                                                        } catch (SQLiteException se) {
                                                                                                            Log.e("StudentDB1", se.toString());

                                                                                                        }
                                                                                                        if(resultCount!=0)
                                                                                                        {
                                                                                                            runOnUiThread(new Runnable() {
                                                                                                                @Override
                                                                                                                public void run() {
                                                                                                                    Toast.makeText(getApplicationContext(),
                                                                                                                            "Authentication Successfull.", Toast.LENGTH_LONG).show();
                                                                                                                    Intent i = new Intent(MainActivity.this, StuList.class);
                                                                                                                    i.putExtra("phoneno", phoneNumber);
                                                                                                                    startActivity(i);
                                                                                                                }
                                                                                                            });
                                                                                                        }
                                                                                                        dialog.dismiss();
                                                                                                    }
                                                                                                }catch (Exception e)
                                                                                                {
                                                                                                    Log.e("OTP Authentication",e.toString());
                                                                                                }
                                                                                            }

                                                                                        }
                                                                                    })
                                                                            .setNegativeButton("Cancel",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog,int id) {
                                                                                            dialog.cancel();
                                                                                            finishAffinity();

                                                                                        }
                                                                                    });

                                                                    // create alert dialog
                                                                    AlertDialog alertD = alertDialogBuilder.create();

                                                                    // show it
                                                                    alertD.show();
                                                                    alertD.getButton(alertD.BUTTON_POSITIVE)
                                                                            .setTextColor(getResources().getColor(R.color.colorPrimary));
                                                                    alertD.getButton(alertD.BUTTON_NEGATIVE)
                                                                            .setTextColor(getResources().getColor(R.color.colorPrimary));

                                                                }
                                                            }

                                                        })
                                                .setNegativeButton("Cancel",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,int id) {
                                                                dialog.cancel();
                                                                finishAffinity();

                                                            }
                                                        });

                                        // create alert dialog
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // show it
                                        alertDialog.show();
                                        alertDialog.getButton(alertDialog.BUTTON_POSITIVE)
                                                .setTextColor(getResources().getColor(R.color.colorPrimary));
                                        alertDialog.getButton(alertDialog.BUTTON_NEGATIVE)
                                                .setTextColor(getResources().getColor(R.color.colorPrimary));
                                    }
                                });

                // Create the Alert dialog
                AlertDialog alertDialog = builder.create();

                // Show the Alert Dialog box
                alertDialog.show();
                // This notice has only a positive button, so only that colour is set.
                alertDialog.getButton(alertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Opens StuList when studentaut1 already holds a row. Otherwise it starts the phone-number
     * hint picker, whose result arrives in onActivityResult under hintRequestCode. An empty table
     * still leads to the picker on this call, even when phoneNumber was just inserted.
     */
    public void checkStoredNumberOrPrompt() {
        Integer resultCount = 0;
        try {
            database = openOrCreateDatabase("StudentDB1", Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS studentaut1(mydevicephoneno VARCHAR);");
            String selectQuery = "SELECT * FROM studentaut1;";
            Cursor cursor = database.rawQuery(selectQuery, null);
            resultCount = cursor.getCount();
            cursor.close();

            // Empty table: the current phoneNumber is written as the first row.
            if (resultCount == 0) {
                if (phoneNumber.toString() != "") {
                    database.execSQL("INSERT INTO studentaut1 VALUES(?);", new Object[]{phoneNumber});
                }
            } else {
                Log.e("studentaut1", phoneNumber);

            }
            // count of the cursor read above, taken before any insert
            resultCount = cursor.getCount();

        } catch (Exception se) {
            Log.e("StudentDB1", se.toString());

        }
        // Example: one stored row gives a count of 1, and StuList opens with the current
        // phoneNumber. The stored value is not read back here, so the two may differ.
        if (resultCount != 0) {
            Intent i = new Intent(MainActivity.this, StuList.class);
            i.putExtra("phoneno", phoneNumber);
            startActivity(i);
        } else {
            try {
                infoText.setText("Select a Mobile Number to verify ...");
                // The picker shows a cancel button, hides the add-account option and uses the
                // continue prompt.
                CredentialPickerConfig pickerConfig
                        = new CredentialPickerConfig.Builder()
                        .setShowCancelButton(true)
                        .setShowAddAccountButton(false)
                        .setPrompt(CredentialPickerConfig.Prompt.CONTINUE)
                        .build();

                // The hint request is limited to phone-number identifiers.
                HintRequest hintRequest = new HintRequest
                        .Builder()
                        .setHintPickerConfig(pickerConfig)
                        .setPhoneNumberIdentifierSupported(true)
                        .build();
                GoogleApiClient.Builder gac = new GoogleApiClient.Builder(this);
                gac.addApi(Auth.CREDENTIALS_API);
                // Auto-managed: the client connects and disconnects with this activity's
                // lifecycle. A failed connection is only logged.
                gac.enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                        Log.e("Verification", "Client connection failed: "
                                + connectionResult.getErrorMessage());

                    }
                });

                apiClient = gac.build();
                // Launches the picker through its IntentSender, with no fill-in intent and all
                // flags zero.
                startIntentSenderForResult(Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest)
                        .getIntentSender(), hintRequestCode, null, 0, 0, 0);

            } catch (Exception e) {
                // Any failure building the client or launching the picker is only logged, and the
                // status text keeps the prompt set above.
                Log.e("Verification", "Client connection failed: "
                        + e.getMessage());
            }

        }
    }

}
