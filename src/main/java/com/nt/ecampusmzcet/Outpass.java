/*
 * Collects an outpass request, made up of an out date-time, an in date-time and a reason, and
 * submits it for a hostel student. Tapping either date field sets pickingFromDate and
 * pickingToDate and opens a date picker. onDateSet writes the date into the chosen field and opens
 * a time picker, and onTimeSet appends the time to the same field. setpass checks both fields, the
 * reason and the hostel flag, copies the text into fromDate, toDate and reason, and starts
 * OutpassSubmitTask. The task encrypts and posts the fields, decrypts the reply and reports the
 * outcome through toast runnables on the main thread.
 */
package com.nt.ecampusmzcet;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.ui.support.AesCipher;
import app.ui.support.DatePickerFragment;
import app.ui.support.HttpClientHelper;
import app.ui.support.NoOpOutpassRunnable;
import app.ui.support.OutpassFailToast;
import app.ui.support.OutpassSuccessToast;
import app.ui.support.TimePickerFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Outpass extends AppCompatActivity
            implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    public String studentId;
    public String studentName;
    public String hostel;
    public TextView fromDateView;
    public TextView toDateView;
    public TextView reasonView;
    /**
     * Null until a date field is tapped. Both flags are set together on each tap and decide which
     * field the picker callbacks write.
     */
    public Boolean pickingFromDate;
    public Boolean pickingToDate=false;
    /**
     * With three-letter month abbreviations this yields 11 characters, which setpass relies on to
     * tell whether a time has been appended.
     */
    public DateFormat dateFormat=new SimpleDateFormat("dd-MMM-yyyy");
    public String fromDate, toDate, reason;
    public List<NameValuePair> postParams = new ArrayList<NameValuePair>();
    public String submitUrl = "http://portal.example/Service.asmx/outpass";
    public AesCipher cipher;
    public byte[] encryptedBytes;
    public OutpassSubmitTask submitTask;

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outpass);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView tv1=findViewById(R.id.textViewMenu);
        tv1.setText("Outpass Request");
        fromDateView=findViewById(R.id.txtodate);
        toDateView=findViewById(R.id.txtidate);
        reasonView=findViewById(R.id.txtdesc);
        // The extras must include sid, sname and hostel; a missing hostel makes setpass throw at
        // trim.
        Bundle parentData = getIntent().getExtras();
        studentId = parentData.getString("sid");
        studentName = parentData.getString("sname");
        hostel = parentData.getString("hostel");
        TextView textview=findViewById(R.id.textView);
        textview.setText(studentName +" ["+ studentId +"]");
        textview.setTextColor(getResources().getColor(R.color.colorAccent));
        textview.setBackgroundResource(R.color.colorPrimary);
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    pickingFromDate = true;
                    pickingToDate = false;
                    DatePickerFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "date picker");
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingFromDate = false;
                pickingToDate = true;
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "date picker");
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.getInstance keeps the current time of day; only year, month and day are
        // replaced.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The chosen day is formatted as full US text, read back by Date.parse, then rewritten by
        // dateFormat as dd-MMM-yyyy.
        String selectedDate = DateFormat.getDateInstance(DateFormat.FULL, Locale.US).format(c.getTime());
        if (pickingFromDate) {
            fromDateView.setText(dateFormat.format(Date.parse(selectedDate)));
        } else if (pickingToDate){
            toDateView.setText(dateFormat.format(Date.parse(selectedDate)));
        }
        // A time picker always follows the date picker, so the field gets its time part right
        // after the date.
        TimePickerFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(),"time picker");
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (pickingFromDate) {
            // Hour and minute are not zero-padded; 9:05 is appended as " 9:5:00", which the H:m:s
            // pattern in isOutNotBeforeIn still parses.
            fromDateView.setText(fromDateView.getText() + " " + hourOfDay + ":" + minute + ":00");
        } else if (pickingToDate){
            toDateView.setText(toDateView.getText() + " " + hourOfDay + ":" + minute + ":00");
        }
    }

    public void goback(View view){
        finish();
    }

    public void setpass(View view) {
        String errorMessage="";
        // An 11-character date plus the shortest time " 0:0:00" gives 18 characters, so 17 or
        // fewer means the time part is missing.
        if (fromDateView.getText().length() <= 17) {
            errorMessage="Please Check Out Time";
        } else if (toDateView.getText().length() <= 17) {
            errorMessage="Please Check In Time";
        } else if(isOutNotBeforeIn(fromDateView.getText().toString(), toDateView.getText().toString())) {
            errorMessage="Out Time is greater than In Time";
        } else if (reasonView.getText().toString().trim().length() <= 0){
            errorMessage="Enter proper reason";
        } else if (reasonView.getText().toString().trim().length() > 100){
            errorMessage="Only 100 characters allowed";
        } else if (hostel.trim().equals("1")) {
            // The texts are copied into fields before the task starts because doInBackground reads
            // them off the main thread.
            fromDate = fromDateView.getText().toString();
            toDate = toDateView.getText().toString();
            reason = reasonView.getText().toString();
            submitTask = new OutpassSubmitTask();
            submitTask.execute();
            return;
        } else {
            errorMessage = "Only for hostel students";
        }
        // Only the error branches reach this line; the submit branch returns early.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    // Compares the picked times chronologically; falls back to text order if they cannot be parsed
    private boolean isOutNotBeforeIn(String outTime, String inTime) {
        // Non-padded H and m accept the times written by onTimeSet; text that does not parse falls
        // back to plain string order.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy H:m:s");
        try {
            return format.parse(outTime).compareTo(format.parse(inTime)) >= 0;
        } catch (ParseException e) {
            return outTime.compareTo(inTime) >= 0;
        }
    }

    /**
     * Sends the request built by setpass and shows a success or failure toast for the decrypted
     * reply.
     */
    public class OutpassSubmitTask extends AsyncTask<Integer, Integer, Void> {
        public Outpass activity = Outpass.this;
        public ProgressDialog progressDialog=new ProgressDialog(Outpass.this, R.style.MyAlertDialogStyle);

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Processing .. ");
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        @Override
        public Void doInBackground(Integer... params) {
            try {
                // A fresh cipher and a cleared parameter list on every run keep an earlier
                // submission from leaking into this one.
                cipher=new AesCipher("YOUR_AES_KEY");
                postParams.clear();

                encryptedBytes = cipher.encrypt(studentId.getBytes());
                String encodedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                postParams.add(new BasicNameValuePair("sd", encodedString));

                encryptedBytes = cipher.encrypt(fromDate.getBytes());
                encodedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                postParams.add(new BasicNameValuePair("odate", encodedString));

                encryptedBytes = cipher.encrypt(toDate.getBytes());
                encodedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                postParams.add(new BasicNameValuePair("idate", encodedString));

                encryptedBytes = cipher.encrypt(reason.getBytes());
                encodedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                postParams.add(new BasicNameValuePair("reason", encodedString));

                HttpClientHelper httpClientHelper = new HttpClientHelper();
                String response = httpClientHelper.executeRequest(submitUrl, 2,postParams);
                // A reply that is not a JSON object with an autdev array throws here and ends in
                // the outer catch with a failure toast.
                JSONArray ja = new JSONObject(response).getJSONArray("autdev");
                Log.e("aut1json",response);
                // An empty autdev array counts as failure.
                if (ja.length() ==0) {
                    runOnUiThread(new OutpassFailToast(this));
                } else {
                    if (response != null) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("autdev");
                            for (int n = 0; n < jsonArray.length(); n++) {
                                JSONObject objJson = (JSONObject) jsonArray.get(n);
                                String key_encoded;
                                for (Iterator<String> it = objJson.keys(); it.hasNext(); ) {
                                    key_encoded = it.next();
                                    String key;
                                    String value_encoded = objJson.getString(key_encoded);
                                    byte[] decodedKey = Base64.decode(key_encoded, Base64.DEFAULT);
                                    byte[] decryptedKey = cipher.decrypt(decodedKey);
                                    key = new String(decryptedKey);

                                    byte[] decodedValue = Base64.decode(value_encoded, Base64.DEFAULT);
                                    byte[] decryptedValue = cipher.decrypt(decodedValue);
                                    String value = new String(decryptedValue);
                                    // Each decrypted key posts its own toast, and only a result of
                                    // "ok" gives success. For example, one key result=ok shows one
                                    // success toast, while adding any other key also shows a
                                    // failure toast.
                                    if (key.equals("result")) {
                                        if (value.equals("ok")) {
                                            runOnUiThread(new OutpassSuccessToast(this));
                                        } else {
                                            runOnUiThread(new OutpassFailToast(this));
                                        }
                                    } else {
                                        runOnUiThread(new OutpassFailToast(this));
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new OutpassFailToast(this));
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                runOnUiThread(new OutpassFailToast(this));
            }
            // Runs after both the success path and every failure path.
            progressDialog.dismiss();
            try {
                // An exception while posting this runnable is only printed and does not change the
                // result.
                runOnUiThread(new NoOpOutpassRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
