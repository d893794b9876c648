/*
 * Shows the students linked to a phone number, fetched from a web service whose JSON rows carry
 * keys and values that are encrypted and then Base64-encoded. onCreate starts three AsyncTasks: an
 * update check, a last-login lookup and the student load. The student load decrypts each response
 * row into parallel arrays indexed by row, and builds one TitledItem per row for the list adapter.
 * Tapping a row opens Menu with extras taken from those arrays and from the item's subtitle. The
 * tasks share the phoneNo, cipher and postParams fields, and each task clears postParams and
 * refills it just before its own request.
 */
package com.nt.ecampusmzcet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.AesCipher;
import app.ui.support.DeregisteredDialog;
import app.ui.support.DismissProgress;
import app.ui.support.HttpClientHelper;
import app.ui.support.LastLoginUpdate;
import app.ui.support.NoOpStuListRunnable;
import app.ui.support.RecyclerTouchListener;
import app.ui.support.SetStudentAdapter;
import app.ui.support.ShowLoadingToast;
import app.ui.support.TitledItem;
import app.ui.support.UpdateDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields double as the shared state read and written by its three inner tasks and
 * by the helper runnables that receive those tasks.
 */
public class StuList extends AppCompatActivity {
    /**
     * phoneNo starts as the launching intent's "phoneno" extra. Each row read from the local table
     * overwrites it, and the student load also overwrites it with any decrypted "PhoneNo" field.
     * itemType and detailOne keep only the last matching value seen.
     */
    public String phoneNo, itemType, studentsUrl, updateCheckUrl, detailOne, lastLoginDate;
    public List<TitledItem> students;
    /**
     * Parallel arrays in which index i of each belongs to row i of the student response. They
     * start empty and are reallocated to the response length, so a field missing from a row leaves
     * null at that index.
     */
    public String[] sids = {}, studentNames = {}, websites = {}, icds = {}, hostels = {},
            instituteNames = {}, classes = {}, instituteShortNames = {}, sections = {},
            genders = {};
    public RecyclerView recyclerView;
    public AesCipher cipher;
    public SQLiteDatabase database;
    public byte[] encryptedPhoneNo;
    /**
     * One request-parameter list reused by every task; each task clears it before adding its own
     * parameters.
     */
    public List<NameValuePair> postParams = new ArrayList<>();
    public String lastLoginUrl;
    public RecyclerView.Adapter adapter;
    public LoadStudentsTask loadStudentsTask;
    public LastLoginTask lastLoginTask;

    /**
     * lastLoginDate starts as an empty string, not null, so it has a value even when no "DT" field
     * is ever decrypted.
     */
    public StuList() {
        lastLoginDate = "";
        studentsUrl = "http://service.campus.example/Service.asmx/GetStudentsbyphonenonew";
        lastLoginUrl = "http://service.campus.example/Service.asmx/lastlogin";
        updateCheckUrl = "http://service.campus.example/Service.asmx/updatecheck";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_list);
        // Requires the launching intent to carry extras; getExtras() returns null otherwise and
        // this line throws.
        phoneNo = getIntent().getExtras().getString("phoneno");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        // The update check is started before the list is set up and runs independently of the
        // other two tasks.
        new CheckUpdateTask().execute(new Integer[0]);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(StuList.this));
        students = new ArrayList<>();
        // execute() returns without waiting for the task, so this dialog is dismissed as soon as
        // both tasks are queued. LoadStudentsTask shows its own dialog for the duration of the
        // load.
        ProgressDialog progressDialog = new ProgressDialog(StuList.this,R.style.MyAlertDialogStyle);
        progressDialog.setMessage("Loading data ... ");
        progressDialog.show();
        // Both tasks read the same local table and both rewrite phoneNo, cipher and postParams.
        lastLoginTask = new LastLoginTask();
        lastLoginTask.execute(new Integer[0]);
        loadStudentsTask = new LoadStudentsTask();
        loadStudentsTask.execute(new Integer[0]);
        progressDialog.dismiss();
        // The clicked position indexes both the students list and the parallel arrays, which
        // relies on each response row having produced exactly one list item.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(StuList.this, recyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TitledItem stuItem = students.get(position);
                String stuEnrollDet = stuItem.subtitle;
                // The subtitle is built as class, section and short name joined by " - ". For
                // example, "X - B - Inst" splits into ["X", "B", "Inst"], giving indexes 0 to 2. A
                // part that itself contains " - " shifts these indexes.
                String[] stuEnDetails = stuEnrollDet.split(" - ");
                Intent studentIntent = new Intent(StuList.this, Menu.class);
                studentIntent.putExtra("sid", sids[position]);
                studentIntent.putExtra("stuclass", stuEnDetails[0]);
                studentIntent.putExtra("stusec", stuEnDetails[1]);
                studentIntent.putExtra("icd", icds[position]);
                studentIntent.putExtra("instsname", stuEnDetails[2]);
                studentIntent.putExtra("sname", stuItem.title);
                studentIntent.putExtra("website", websites[position]);
                studentIntent.putExtra("gender", genders[position]);
                studentIntent.putExtra("hostel", hostels[position]);
                StuList.this.startActivity(studentIntent);
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
    /**
     * Posts an empty parameter list to the update-check endpoint, decrypts every row, and keeps
     * the value whose decrypted key is "detail1". It then hands itself to UpdateDialog on the UI
     * thread.
     */
    public class CheckUpdateTask extends AsyncTask {
        public StuList studentList = StuList.this;
        /**
         * Built when the task object is constructed, which happens in onCreate on the UI thread.
         */
        public ProgressDialog progressDialog = new ProgressDialog(StuList.this,R.style.MyAlertDialogStyle);
        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // Clearing the shared list means this request carries no parameters.
                postParams.clear();
                cipher = new AesCipher("YOUR_AES_KEY");
                String jsonStr = new HttpClientHelper().executeRequest(updateCheckUrl,2, postParams);
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jArray = jsonObj.getJSONArray("autdev");
                Log.e("aut1json", jsonStr);
                // An empty "autdev" array skips decryption and leaves detailOne as it was.
                if (jArray.length() != 0 && jsonStr != null) {
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        JSONArray jsonarray = json.getJSONArray("autdev");

                        for (int loopVar = 0; loopVar < jsonarray.length(); loopVar++) {
                            JSONObject jsonobject = (JSONObject) jsonarray.get(loopVar);
                            Iterator<String> iterator = jsonobject.keys();
                            // keys and values arrive encrypted and Base64-encoded
                            while (iterator.hasNext()) {
                                String rowKey = iterator.next();
                                String objectAtKey = jsonobject.getString(rowKey);
                                // Each key and value is Base64-decoded, then decrypted, then
                                // turned into a String with the platform default charset. With
                                // several rows, the last "detail1" wins.
                                byte[] encKey_decodedValue = Base64.decode(rowKey, Base64.DEFAULT);
                                byte[] decKey_decodedValue = cipher.decrypt(encKey_decodedValue);
                                String decKey = new String(decKey_decodedValue);
                                byte[] encValue_decodedValue = Base64.decode(objectAtKey, Base64.DEFAULT);
                                byte[] decValue_decodedValue = cipher.decrypt(encValue_decodedValue);
                                String decValue = new String(decValue_decodedValue);
                                if (decKey.equals("detail1"))
                                {
                                    detailOne = decValue;
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();

                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Posted after both catch blocks, so UpdateDialog runs whether or not the request or
            // the decryption succeeded.
            StuList.this.runOnUiThread(new UpdateDialog(this));
            return null;
        }

        @Override
        public void onPreExecute() {
            // onPreExecute runs on the UI thread, so the dialog is shown before any background
            // work starts.
            super.onPreExecute();
            progressDialog.setMessage("Checking Updates .. ");
            progressDialog.show();
        }
        @Override
        public void onProgressUpdate(Object[] values) {
        }
    }

    /**
     * The View argument is unused. The method launches ACTION_VIEW for a fixed web address, which
     * opens whichever app handles that link.
     */
    public void gethelp(View v) {
        Uri uri = Uri.parse("http://www.vendor.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Reads the stored phone number, encrypts it, and posts it to the students endpoint. It
     * decrypts each returned row into the parallel arrays and builds the list items, then attaches
     * the adapter on the UI thread. Progress is shown from onPreExecute until DismissProgress
     * runs.
     */
    public class LoadStudentsTask  extends AsyncTask {
        public StuList studentList = StuList.this;
        public ProgressDialog progressDialog = new ProgressDialog(StuList.this,R.style.MyAlertDialogStyle);
        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // Every row of the local table overwrites phoneNo, so the first column of the last
                // row wins. If the table cannot be read, the error is logged and the number from
                // the intent is kept.
                SQLiteDatabase myDB = openOrCreateDatabase("StudentDB1", MODE_PRIVATE, null);
                try {
                    Cursor c1 = myDB.rawQuery("select * from studentaut1", null);
                    while (c1.moveToNext()) {
                        phoneNo = c1.getString(0);
                        // One ShowLoadingToast is posted per local row read.
                        runOnUiThread(new ShowLoadingToast(this));
                    }
                    c1.close();
                } catch (Exception e) {
                    Log.e("Read Stu", "Error in getting studet " + e.toString());
                }
                myDB.close();
                cipher = new AesCipher("YOUR_AES_KEY");
                // The number is sent encrypted and Base64-encoded under the "mbnenc" parameter. A
                // null phoneNo throws here, which jumps to the outer catch and then straight to
                // DismissProgress.
                encryptedPhoneNo = cipher.encrypt(phoneNo.getBytes());
                String encodedPhoneNo = Base64.encodeToString(encryptedPhoneNo, Base64.DEFAULT);
                postParams.clear();
                postParams.add(new BasicNameValuePair("mbnenc", encodedPhoneNo));
                String jsonStr = new HttpClientHelper().executeRequest(studentsUrl,2, postParams);
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jArray = jsonObj.getJSONArray("autdev");
                Log.e("aut1json", jsonStr);
                // An empty "autdev" array posts DeregisteredDialog, and no list is built.
                if (jArray.length() == 0) {
                    runOnUiThread(new DeregisteredDialog(this));
                } else {
                    if (jsonStr != null) {
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            JSONArray jsonarray = json.getJSONArray("autdev");

                            // Every array is sized to the row count so that loopVar indexes them
                            // all alike. For example, 3 rows give arrays of length 3, filled at
                            // indexes 0, 1 and 2.
                            sids = new String[jsonarray.length()];
                            studentNames = new String[jsonarray.length()];
                            classes = new String[jsonarray.length()];
                            sections = new String[jsonarray.length()];
                            instituteNames = new String[jsonarray.length()];
                            instituteShortNames = new String[jsonarray.length()];
                            icds = new String[jsonarray.length()];
                            websites = new String[jsonarray.length()];
                            genders = new String[jsonarray.length()];
                            hostels = new String[jsonarray.length()];
                            for (int loopVar = 0; loopVar < jsonarray.length(); loopVar++) {
                                JSONObject jsonobject = (JSONObject) jsonarray.get(loopVar);
                                Iterator<String> iterator = jsonobject.keys();
                                // keys and values arrive encrypted and Base64-encoded
                                while (iterator.hasNext()) {
                                    String rowKey = iterator.next();
                                    String objectAtKey = jsonobject.getString(rowKey);
                                    byte[] encKey_decodedValue = Base64.decode(rowKey, Base64.DEFAULT);
                                    byte[] decKey_decodedValue = cipher.decrypt(encKey_decodedValue);
                                    String decKey = new String(decKey_decodedValue);
                                    byte[] encValue_decodedValue = Base64.decode(objectAtKey, Base64.DEFAULT);
                                    byte[] decValue_decodedValue = cipher.decrypt(encValue_decodedValue);
                                    String decValue = new String(decValue_decodedValue);
                                    if (decKey.equals("PhoneNo")) {
                                        phoneNo = decValue;
                                    } else if (decKey.equals("sid")) {
                                        sids[loopVar] = decValue;
                                    } else if (decKey.equals("sname")) {
                                        studentNames[loopVar] = decValue;
                                    } else if (decKey.equals("InstName")) {
                                        instituteNames[loopVar] = decValue;
                                    } else if (decKey.equals("itype")) {
                                        itemType = decValue;
                                    } else if (decKey.equals("icd")) {
                                        icds[loopVar] = decValue;
                                    } else if (decKey.equals("InstShortName")) {
                                        instituteShortNames[loopVar] = decValue;
                                    } else if (decKey.equals("class")) {
                                        classes[loopVar] = decValue;
                                    } else if (decKey.equals("sec")) {
                                        sections[loopVar] = decValue;
                                    } else if (decKey.equals("website")) {
                                        websites[loopVar] = decValue;
                                    } else if (decKey.equals("gender")) {
                                        genders[loopVar] = decValue;
                                    } else if (decKey.equals("hostel")) {
                                        hostels[loopVar] = decValue;
                                    }
                                }
                                // The item is built only after all of the row's keys have been
                                // read, because the keys can arrive in any order. A missing class,
                                // section or short name is concatenated as the text "null", and a
                                // missing name leaves the title null.
                                try {
                                    TitledItem student = new TitledItem(studentNames[loopVar],
                                            classes[loopVar] + " - " + sections[loopVar] + " - "
                                                    + instituteShortNames[loopVar]);
                                    students.add(student);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The adapter is set once, after all rows are processed, and on the UI
                            // thread because views can only be changed there.
                            runOnUiThread(new SetStudentAdapter(this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted on every path, including an empty response and failed requests, after both
            // catch blocks.
            StuList.this.runOnUiThread(new DismissProgress(this));
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading .. ");
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
        }
    }
    /**
     * Repeats the local lookup and encryption, but sends the number as "phoneno" to the last-login
     * endpoint. It keeps the value whose decrypted key is "DT" in lastLoginDate. This task shows
     * no dialog of its own.
     */
    public class LastLoginTask extends AsyncTask {
        public StuList activity = StuList.this;
        @Override
        public Object doInBackground(Object[] objects) {
            try {
                SQLiteDatabase myDB = openOrCreateDatabase("StudentDB1", MODE_PRIVATE, null);

                try {
                    Cursor c1 = myDB.rawQuery("select * from studentaut1", null);
                    while (c1.moveToNext()) {
                        // Unlike the student load, reading a row here posts no toast.
                        phoneNo = c1.getString(0);
                    }
                    c1.close();
                } catch (Exception e) {
                    Log.e("Read Stu", "Error in getting studet " + e.toString());
                }
                myDB.close();
                cipher = new AesCipher("YOUR_AES_KEY");
                encryptedPhoneNo = cipher.encrypt(phoneNo.getBytes());
                String encodedPhoneNo = Base64.encodeToString(encryptedPhoneNo, Base64.DEFAULT);
                postParams.clear();
                // The same encrypted number is sent under a different parameter name than the
                // student request uses.
                postParams.add(new BasicNameValuePair("phoneno", encodedPhoneNo));
                String jsonStr = new HttpClientHelper().executeRequest(lastLoginUrl,2, postParams);
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jArray = jsonObj.getJSONArray("autdev");
                Log.e("aut1json", jsonStr);
                if (jArray.length() != 0) {
                    if (jsonStr != null) {
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            JSONArray jsonarray = json.getJSONArray("autdev");

                            for (int loopVar = 0; loopVar < jsonarray.length(); loopVar++) {
                                JSONObject jsonobject = (JSONObject) jsonarray.get(loopVar);
                                Iterator<String> iterator = jsonobject.keys();
                                // keys and values arrive encrypted and Base64-encoded
                                while (iterator.hasNext()) {
                                    String rowKey = iterator.next();
                                    String objectAtKey = jsonobject.getString(rowKey);
                                    byte[] encKey_decodedValue = Base64.decode(rowKey, Base64.DEFAULT);
                                    byte[] decKey_decodedValue = cipher.decrypt(encKey_decodedValue);
                                    String decKey = new String(decKey_decodedValue);
                                    byte[] encValue_decodedValue = Base64.decode(objectAtKey, Base64.DEFAULT);
                                    byte[] decValue_decodedValue = cipher.decrypt(encValue_decodedValue);
                                    String decValue = new String(decValue_decodedValue);
                                    if (decKey.equals("DT")) {
                                        lastLoginDate = decValue;
                                    }
                                }
                            }
                            // Posted only when rows came back and every row parsed without a
                            // JSONException. Other failures, such as a decryption error, reach the
                            // outer catch and skip this call.
                            runOnUiThread(new LastLoginUpdate(this));
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // NoOpStuListRunnable is posted on every path once the task ends.
            StuList.this.runOnUiThread(new NoOpStuListRunnable(this));
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public void onProgressUpdate(Object[] values) {
        }
    }

    /**
     * The View argument is unused. The method asks for confirmation before exiting, and YES calls
     * finishAffinity, which finishes this activity and those below it in the task that share its
     * affinity.
     */
    public void goback(View v)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Confirm");
        alert.setMessage("Do you want to exit ?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finishAffinity();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog dialog=alert.create();
        dialog.show();
        // getButton only returns the buttons once the dialog has been shown, so the colours must
        // be set after show().
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Replaces the default back behaviour with the same exit confirmation as goback, so back never
     * leaves this screen without a YES.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Confirm");
        alert.setMessage("Do you want to exit ?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finishAffinity();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });AlertDialog dialog=alert.create();
        dialog.show();

        // The button colours are set here after show() for the same reason as in goback.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

}
