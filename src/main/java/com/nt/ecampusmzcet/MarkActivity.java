/*
 * Shows a student's exam scores by series in two steps. onCreate reads sid and sname from the
 * intent and starts LoadSeriesTask, which posts the encrypted student id and collects the
 * decrypted series ids and names into two parallel lists. Picking a spinner item whose id is above
 * zero calls loadScores; its LoadScoresTask clears the previous results, posts the student id and
 * the selected series id, and rebuilds scores from parallel lists of subject names and marks. Both
 * tasks share the activity's cipher, params and encryptedBytes fields. They report back by posting
 * runnables, built from the task, to the UI thread.
 */
package com.nt.ecampusmzcet;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.AesCipher;
import app.ui.support.HttpClientHelper;
import app.ui.support.MarkAdapter;
import app.ui.support.MarkEntry;
import app.ui.support.NoScoresRunnable;
import app.ui.support.NoSeriesRunnable;
import app.ui.support.ScoresDoneRunnable;
import app.ui.support.SeriesDoneRunnable;
import app.ui.support.ShowScoresRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MarkActivity extends AppCompatActivity {
    public RecyclerView.Adapter adapter;
    public RecyclerView scoreList;
    public Spinner seriesSpinner;
    public List<MarkEntry> scores;
    /**
     * Parallel lists: index i of seriesNames and seriesIds describes one series, and index i of
     * the four mark lists describes one subject row.
     */
    public ArrayList<String> seriesNames, seriesIds, subjectNames, scoredMarks, maxMarks, passMarks;
    public String seriesUrl = "http://campus.example/Service.asmx/GetExamSeries";
    public String scoreUrl = "http://campus.example/Service.asmx/GetExamScore";
    public List<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * selectedSeriesId is set by the spinner listener before loadScores runs and is read by
     * LoadScoresTask on its background thread.
     */
    public String studentName, studentId, selectedSeriesId;
    /**
     * Stays 0 here; it is only turned into text and encrypted in LoadScoresTask.
     */
    public Integer seriesIdValue = 0;
   
    public AesCipher cipher;
    public byte[] encryptedBytes;
    public LoadSeriesTask loadSeriesTask;
    public LoadScoresTask loadScoresTask;

    public void goback(View view) {
        MarkActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark);
        seriesSpinner = findViewById(R.id.Spinner1);
        seriesIds = new ArrayList<>();
        seriesNames = new ArrayList<>();
        subjectNames = new ArrayList<>();
        scoredMarks = new ArrayList<>();
        maxMarks = new ArrayList<>();
        passMarks = new ArrayList<>();

        TextView heading = findViewById(R.id.textViewMenu);
        heading.setText("Academic Score");
        Bundle extras = getIntent().getExtras();
        studentId = extras.getString("sid");
        studentName = extras.getString("sname");

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView nav_markName = findViewById(R.id.textView);
        nav_markName.setText(studentName + " [" + studentId + "]");
        nav_markName.setTextColor(getResources().getColor(R.color.colorAccent));
        nav_markName.setBackgroundResource(R.color.colorPrimary);
        scores = new ArrayList<>();
        scoreList = findViewById(R.id.recyclerView);
        scoreList.setHasFixedSize(true);
        scoreList.setLayoutManager(new LinearLayoutManager(this));
        loadSeriesTask = new LoadSeriesTask();
        loadSeriesTask.execute();
        // Registered after LoadSeriesTask has started, and the task runs asynchronously, so the
        // series lists may still be empty when this code runs.
        seriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Toast.makeText(parent.getContext(), "Showing: " + parent.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
                // position indexes seriesIds directly, so the spinner's items must be in the same
                // order as seriesIds. A non-numeric id makes parseInt throw here, outside any
                // catch.
                selectedSeriesId = seriesIds.get(position);
                // Only ids above zero load scores; for example, selecting an entry whose id is "0"
                // shows the toast and fetches nothing.
                if (Integer.parseInt(selectedSeriesId) > 0) {
                    loadScores();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Creates a new task on every call, because an AsyncTask instance can be executed only once.
     */
    public final void loadScores() {
        loadScoresTask = new LoadScoresTask();
        loadScoresTask.execute();
    }

    public class LoadSeriesTask extends AsyncTask<Integer, Integer, Integer> {
        public ProgressDialog progressDialog = new ProgressDialog(MarkActivity.this, R.style.MyAlertDialogStyle);
        public MarkActivity activity = MarkActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading .. ");
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(Integer... integers) {
            try {
                cipher = new AesCipher("AES_KEY_PLACEHOLDER");
                // params is shared with LoadScoresTask, so it is cleared before the sd value is
                // added.
                params.clear();
                encryptedBytes = cipher.encrypt(studentId.getBytes());
                String encodedSubId = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                params.add(new BasicNameValuePair("sd", encodedSubId));
                HttpClientHelper helper = new HttpClientHelper();
                String data = helper.executeRequest(seriesUrl, 2, params);
                JSONObject jObject = new JSONObject(data);
                JSONArray tmp = jObject.getJSONArray("autdev");
                Log.e("aut1json", data);
                // An empty autdev array posts NoSeriesRunnable; SeriesDoneRunnable is posted
                // afterwards in either case.
                if (tmp.length() > 0) {
                    for (int i = 0; i < tmp.length(); i++) {
                        JSONObject jMainObj = (JSONObject) tmp.get(i);
                        Iterator<String> keys = jMainObj.keys();
                        while (keys.hasNext()) {
                            // keys and values arrive encrypted and Base64-encoded
                            String currentKey = keys.next();
                            String currentValue = jMainObj.getString(currentKey);
                            byte[] decodedKey = Base64.decode(currentKey, Base64.DEFAULT);
                            byte[] decryptedKey = cipher.decrypt(decodedKey);
                            currentKey = new String(decryptedKey);
                            byte[] decodedValue = Base64.decode(currentValue, Base64.DEFAULT);
                            byte[] decryptedValue = cipher.decrypt(decodedValue);
                            currentValue = new String(decryptedValue);
                            // Keys other than TSeriesID and Name are ignored. An object missing
                            // one of them leaves seriesIds and seriesNames with different lengths,
                            // which shifts which id a spinner position maps to.
                            if (currentKey.equals("TSeriesID")) {
                                seriesIds.add(currentValue);
                            } else if (currentKey.equals("Name")) {
                                seriesNames.add(currentValue);
                            }
                        }
                    }
                } else {
                    runOnUiThread(new NoSeriesRunnable(this));
                }
            } catch (Exception ex) {
                Log.e("Exam Series", ex.toString());
            }
            super.onPostExecute(1);
            // Sits after the try/catch, so it is posted on success, on an empty result and after
            // an exception.
            runOnUiThread(new SeriesDoneRunnable(this));
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }
    }

    public class LoadScoresTask extends AsyncTask<Integer, Integer, Integer> {

        public ProgressDialog progressDialog = new ProgressDialog(MarkActivity.this, R.style.MyAlertDialogStyle);
        public MarkActivity activity = MarkActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading .. ");
            progressDialog.show();
            // Clearing here, before the request, keeps a second series selection from appending
            // its rows to the first selection's rows.
            scores.clear();
            subjectNames.clear();
            scoredMarks.clear();
            maxMarks.clear();
            passMarks.clear();
            // The adapter is bound to the same scores list that doInBackground later fills, so the
            // list is shown empty until the results arrive.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter = new MarkAdapter(scores, getApplicationContext());
                    scoreList.setAdapter(adapter);
                }
            });
        }

        @Override
        public Integer doInBackground(Integer... integers) {
            try {
                cipher = new AesCipher("AES_KEY_PLACEHOLDER");
                params.clear();
                encryptedBytes = cipher.encrypt(studentId.getBytes());
                String encodedSubId = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                params.add(new BasicNameValuePair("sd", encodedSubId));
                // encryptedBytes is overwritten by each encrypt call, so each value is
                // Base64-encoded into its own string before the next call.
                encryptedBytes = cipher.encrypt(selectedSeriesId.getBytes());
                String encodedSeriesId = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                params.add(new BasicNameValuePair("seriesid", encodedSeriesId));
                // encrypted but not sent with the request
                encryptedBytes = cipher.encrypt(seriesIdValue.toString().getBytes());
                HttpClientHelper helper = new HttpClientHelper();
                String data = helper.executeRequest(scoreUrl, 2, params);
                JSONObject jObject = new JSONObject(data);
                JSONArray tmp = jObject.getJSONArray("autdev");
                Log.e("aut1json", data);
                if (tmp.length() > 0) {
                    for (int i = 0; i < tmp.length(); i++) {
                        JSONObject jMainObj = (JSONObject) tmp.get(i);
                        Iterator<String> keys = jMainObj.keys();
                        while (keys.hasNext()) {
                            // keys and values arrive encrypted and Base64-encoded
                            String currentKey = keys.next();
                            String currentValue = jMainObj.getString(currentKey);
                            byte[] decodedKey = Base64.decode(currentKey, Base64.DEFAULT);
                            byte[] decryptedKey = cipher.decrypt(decodedKey);
                            currentKey = new String(decryptedKey);
                            byte[] decodedValue = Base64.decode(currentValue, Base64.DEFAULT);
                            byte[] decryptedValue = cipher.decrypt(decodedValue);
                            currentValue = new String(decryptedValue);
                            // Rows are split across four lists by key name; any other decrypted
                            // key is dropped.
                            if (currentKey.equals("Subname")) {
                                subjectNames.add(currentValue);
                            } else if (currentKey.equals("scoredMark")) {
                                scoredMarks.add(currentValue);
                            } else if (currentKey.equals("maxMark")) {
                                maxMarks.add(currentValue);
                            } else if (currentKey.equals("passMark")) {
                                passMarks.add(currentValue);
                            }
                        }
                    }
                    // Pairs list entries by index. For example, if autdev holds 2 objects with all
                    // four keys, each list holds 2 values and entry 1 takes subjectNames[1],
                    // scoredMarks[1] and passMarks[1]. If an object lacks a key, get(i) throws,
                    // the catch logs it, and only the rows already added remain in scores.
                    for (int i=0;i<tmp.length();i++)
                    {
                        MarkEntry score = new MarkEntry(subjectNames.get(i), scoredMarks.get(i), passMarks.get(i));
                        scores.add(score);
                    }
                    runOnUiThread(new ShowScoresRunnable(this));
                } else {
                    runOnUiThread(new NoScoresRunnable(this));
                }
            } catch (Exception ex) {
                // Covers network, JSON, decryption and index failures alike; it only logs.
                Log.e("Homework", ex.toString());
            }
            super.onPostExecute(1);

            // Posted after the try/catch, so it runs whatever the outcome of the request.
            runOnUiThread(new ScoresDoneRunnable(this));
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }
    }
}
