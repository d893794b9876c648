/*
 * Shows a student's attendance rows for one date and lets the user step to the previous or next
 * date. onCreate reads the student id, institute code and name from the launching intent and
 * starts a FetchAttendanceTask; goleft and goright take the date on the button, set a direction
 * and start a new task. The task encrypts each request field with AesCipher, Base64-encodes it,
 * posts the set to the service, then decrypts every key and value of the returned rows into the
 * shared arrays and attendanceList. View work is handed to the UI thread through runnables from
 * app.ui.support.
 */
package com.nt.ecampusmzcet;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.AesCipher;
import app.ui.support.AttendanceEntry;
import app.ui.support.FormatDateRunnable;
import app.ui.support.HttpClientHelper;
import app.ui.support.NotifyAttendanceRunnable;
import app.ui.support.RecyclerTouchListener;
import app.ui.support.ShowNoAttendanceRunnable;
import app.ui.support.UpdateAttendanceViewRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class attendance extends AppCompatActivity {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    /**
     * Rows built by the fetch task. goleft and goright clear it before a reload, and parsing
     * clears it again, so it only holds rows from the latest response.
     */
    public List<AttendanceEntry> attendanceList;

    public String studentId;
    public String instituteCode;

    public AesCipher cipher;
    /**
     * Scratch holder reused for each field's ciphertext in turn; after a request is built it holds
     * only the last field's bytes.
     */
    public byte[] encryptedBytes;

    public String studentName;

    /**
     * Form fields for the request. They are cleared and refilled on each fetch, so repeated loads
     * never pile up parameters.
     */
    public List <NameValuePair> requestParams;
    public String serviceUrl;
    /**
     * Per-row slots indexed by the row's position in the response, each sized eight in onCreate,
     * so rows at index eight or above throw ArrayIndexOutOfBoundsException, which the outer catch
     * in doInBackground swallows.
     */
    public String[] statusValues;
    public String[] periods;
    public String[] serialNumbers;
    public String statusText;

    /**
     * Empty on the first load. goleft and goright set it to "Left" or "Right", and it is sent
     * encrypted as attLR alongside curdt.
     */
    public String direction;
    public Button button;
    /**
     * Empty for the first load. Afterwards it is the button's text at the moment an arrow is
     * pressed, sent encrypted as curdt.
     */
    public String currentDate;
    public FetchAttendanceTask loadTask;

    public attendance()
    {
        // The constructor runs before onCreate, so the first request sends direction and
        // currentDate as encrypted empty strings.
        serviceUrl="http://portal.example/Service.asmx/Getsattmtbymuldt";
        requestParams=new ArrayList<NameValuePair>();
        direction="";
        currentDate="";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.abs_layout);

        TextView menuTitle = findViewById(R.id.textViewMenu);

        menuTitle.setText("Attendance");

        button=findViewById(R.id.buttonC);
        // getExtras returns null when the intent carries none, which throws here. A missing sid or
        // icd leaves a null field, and its later getBytes call throws inside doInBackground, so
        // nothing loads.
        Bundle extras = getIntent().getExtras();
        studentId = extras.getString("sid");
        instituteCode = extras.getString("icd");
        studentName=extras.getString("sname");
        TextView tv=findViewById(R.id.textView);
        tv.setText(studentName+" ["+studentId+"]");
        tv.setTextColor(getResources().getColor(R.color.colorAccent));
        tv.setBackgroundResource(R.color.colorPrimary);
        statusValues=new String[8];
        periods=new String[8];
        serialNumbers=new String[8];

        cipher=new AesCipher("YOUR_AES_KEY");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        attendanceList = new ArrayList<AttendanceEntry>();
        // The first load starts as soon as the list view is set up.
        loadTask=new FetchAttendanceTask();
        loadTask.execute();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(attendance.this, recyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }
    public void goback(View v)
    {
        finish();
    }
    public void goleft(View v)
    {
        currentDate=button.getText().toString();
        // Emptying the list before the task starts drops the old rows even if the new fetch fails.
        attendanceList.clear();
        direction="Left";
        // A fresh task is needed each time because an AsyncTask instance can be executed only
        // once.
        loadTask=new FetchAttendanceTask();
        loadTask.execute();


    }
    public void goright(View v)
    {
        currentDate=button.getText().toString();
        attendanceList.clear();
        direction="Right";
        loadTask=new FetchAttendanceTask();
        loadTask.execute();
    }


    @Override
    public void onBackPressed() {
        this.finish();
    }
    public class FetchAttendanceTask extends AsyncTask<Integer, Integer, Void> {
        /**
         * Each task builds its own dialog, which is shown in onPreExecute and dismissed near the
         * end of doInBackground.
         */
        public ProgressDialog progressDialog= new ProgressDialog(attendance.this, R.style.MyAlertDialogStyle);
        public attendance activity = attendance.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            statusText="";

            progressDialog.setMessage("Loading .. ");
            progressDialog.show();

        }



        @Override
        public Void doInBackground(Integer... params) {
            try {

                cipher=new AesCipher("YOUR_AES_KEY");
                encryptedBytes=cipher.encrypt(studentId.getBytes());
                String studentIdEncrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                // The list is cleared before the first add, so parameters from an earlier fetch
                // never reach this request. Fields go in as sd, icd, attLR, curdt, each encrypted
                // and then Base64-encoded with DEFAULT flags.
                requestParams.clear();
                requestParams.add(new BasicNameValuePair("sd",studentIdEncrypted));
                encryptedBytes=cipher.encrypt(instituteCode.getBytes());
                String instituteCodeEncrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

                requestParams.add(new BasicNameValuePair("icd",instituteCodeEncrypted));

                encryptedBytes=cipher.encrypt(direction.getBytes());
                String directionEncrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

                requestParams.add(new BasicNameValuePair("attLR",directionEncrypted));
                encryptedBytes=cipher.encrypt(currentDate.getBytes());
                String currentDateEncrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

                requestParams.add(new BasicNameValuePair("curdt",currentDateEncrypted));

                HttpClientHelper httpClient = new HttpClientHelper();
                String responseJson = httpClient.executeRequest(serviceUrl, 2, requestParams);
                // The response must be a JSON object holding an autdev array. Anything else throws
                // JSONException, the outer catch takes it, and the list stays empty.
                JSONObject reader1 = new JSONObject(responseJson);
                JSONArray autdev = reader1.getJSONArray("autdev");
                Log.e("aut1json",responseJson);

                // An empty array posts the no-attendance runnable and skips parsing. The dismiss
                // and the final update below still run.
                if(autdev.length()==0) {
                    runOnUiThread(
                            new ShowNoAttendanceRunnable(this));
                }
                else if(responseJson!=null) {
                    try {
                        attendanceList.clear();
                        JSONObject reader = new JSONObject(responseJson);

                        JSONArray auth = reader.getJSONArray("autdev");

                        // Each array element is one row, and its index i picks the slot in the
                        // three arrays.
                        for (int i = 0; i < auth.length(); i++) {
                            JSONObject jsonObject = (JSONObject) auth.get(i);
                            Iterator<?> keys = jsonObject.keys();

                            while (keys.hasNext()) {
                                // keys and values are Base64-encoded ciphertext
                                String key = (String) keys.next();
                                String val = null;
                                val = jsonObject.getString(key);

                                // Key and value are both decoded and decrypted before matching, so
                                // the names compared below are plaintext. Keys other than status,
                                // ppr, date and SN are ignored.
                                byte[] base64DecodedKeyBytes = Base64.decode(key, Base64.DEFAULT);
                                byte[] decryptedKeyBytes = cipher.decrypt(base64DecodedKeyBytes);
                                key = new String(decryptedKeyBytes);

                                byte[] base64DecodedValueBytes = Base64.decode(val, Base64.DEFAULT);
                                byte[] decryptedValueBytes = cipher.decrypt(base64DecodedValueBytes);
                                val = new String(decryptedValueBytes);

                                if(key.equals("status"))
                                {
                                    // Codes map as "1" to P and "2" to A; "-1" or any other text
                                    // gives NA. For example, a decrypted "2" stores A in
                                    // statusValues[i].
                                    if(val.equals("-1"))
                                        statusValues[i]="NA";
                                    else if(val.equals("1"))
                                        statusValues[i]="P";
                                    else if(val.equals("2"))
                                            statusValues[i]="A";
                                    else
                                        statusValues[i]="NA";
                                }
                                else if(key.equals("ppr"))
                                    periods[i]=val;
                                else if(key.equals("date"))
                                {
                                        try {
                                            // The decrypted date goes to the UI thread rather than
                                            // into a field, and row creation does not use it. The
                                            // catch covers only the posting.
                                            runOnUiThread(
                                                    new FormatDateRunnable(this,val));

                                        }
                                        catch(Exception ex)
                                        {
                                            Log.e("date",ex.toString());
                                        }

                                }
                                else if(key.equals("SN"))
                                {
                                    serialNumbers[i]=val;
                                }

                            }

                            AttendanceEntry entry;

                            try {
                                // The row takes whatever the three slots hold after all its keys
                                // are read. A key absent from this row leaves its slot with
                                // earlier content, which is null on the first fetch.
                                entry = new AttendanceEntry(statusValues[i], periods[i], serialNumbers[i]);
                                attendanceList.add(entry);
                                }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                        // Posted once, after every parsed row has been added to the list.
                        runOnUiThread(
                                new NotifyAttendanceRunnable(this));
                    }
                    catch(JSONException je)
                    {

                        je.printStackTrace();
                    }
                }

            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
            // Reached whether parsing succeeded, found no rows or threw, because every exception
            // above is caught.
            progressDialog.dismiss();

            try {
                // This runnable is posted on every outcome, after the dialog is dismissed.
                runOnUiThread(
                        new UpdateAttendanceViewRunnable(this));

            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }
    }
}
