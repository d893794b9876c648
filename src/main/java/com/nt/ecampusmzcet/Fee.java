/*
 * Shows a student's unpaid fee headings in a RecyclerView. onCreate reads the student and
 * institute identifiers from the launching intent, sets up the header, cipher and empty lists,
 * then starts FeeLoadTask. The task sends both identifiers to the getfee service, each passed
 * through cipher.encrypt and Base64. It then decodes and decrypts every key/value pair of the
 * returned "autdev" array and collects the values under key "head" into headings. Those become
 * TextItem entries in feeItems, and a FeeResultRunnable is posted to the UI thread; an empty array
 * shows a toast instead.
 */
package com.nt.ecampusmzcet;

import androidx.appcompat.app.AppCompatActivity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.AesCipher;
import app.ui.support.TextItem;
import app.ui.support.HttpClientHelper;
import app.ui.support.FeeResultRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fee extends AppCompatActivity {

    public RecyclerView feeList;
    /**
     * Filled on the worker thread with one TextItem per returned row before FeeResultRunnable is
     * posted. Items are only ever appended, never cleared here.
     */
    public List<TextItem> feeItems;
    public FeeLoadTask loadTask;
    /**
     * Decrypted "head" values in row order; the second pass pairs the j-th heading with the j-th
     * row.
     */
    public ArrayList<String> headings;
    public String serviceUrl = "http://api.campus.example/Service.asmx/getfee";
    public String statusMessage;
    /**
     * Shared request body, cleared at the start of every doInBackground so a repeated run does not
     * resend old pairs.
     */
    public List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    public AesCipher cipher;
    /**
     * Scratch buffer, overwritten first with the encrypted student id and then with the encrypted
     * institute code.
     */
    public byte[] encryptedId;
    public String studentId;
    public String instituteCode;
    public String studentName;
    public RecyclerView.Adapter feeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView textViewMenu = findViewById(R.id.textViewMenu);
        textViewMenu.setText("Unpaid Fee");

        // The intent must carry the extras "sid", "icd" and "sname". If getExtras() returns null,
        // the getString calls below throw and the screen never loads.
        Bundle extras = getIntent().getExtras();

        studentId = extras.getString("sid");
        instituteCode = extras.getString("icd");
        studentName = extras.getString("sname");

        TextView h = findViewById(R.id.textView);
        h.setText(studentName+" ["+studentId+"]");
        h.setTextColor(getResources().getColor(R.color.colorAccent));
        h.setBackgroundResource(R.color.colorPrimary);

        // The same cipher instance later decrypts the response inside FeeLoadTask.
        cipher = new AesCipher("AES_KEY_PLACEHOLDER");

        headings = new ArrayList<String>();
        feeItems = new ArrayList<TextItem>();

        feeList = findViewById(R.id.recyclerView);
        feeList.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        feeList.setLayoutManager(mLayoutManager);

        // execute runs onPreExecute on the UI thread, then doInBackground on a worker thread. The
        // lists above must already exist because the task writes into them.
        loadTask = new FeeLoadTask();
        loadTask.execute();
    }

    /**
     * Returns the activity's live list, so items added through it land directly in feeItems.
     */
    public static List getFeeItems(Fee fee) {
        return fee.feeItems;
    }

    public void goback(View v){
        finish();
    }

    /**
     * Inner task, so it can use the activity's fields and cipher; activity lets code that is
     * handed only the task reach the owning Fee.
     */
    public class FeeLoadTask extends AsyncTask<Integer, Integer, Integer> {

        public ProgressDialog progressDialog = new ProgressDialog(Fee.this, R.style.MyAlertDialogStyle);
        public Fee activity = Fee.this;

        @Override
        public void onPreExecute() {
            //display progress dialog.
            super.onPreExecute();

            // Reset so a message from an earlier run is not carried over.
            statusMessage = "";
            progressDialog.setMessage("Loading .. ");
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(Integer... params) {
            String jsonStr = null;
            try {
                HttpClientHelper hc = new HttpClientHelper();
                requestParams.clear();

                encryptedId = cipher.encrypt(studentId.getBytes());
                String encrypted_string = Base64.encodeToString(encryptedId, Base64.DEFAULT);
                requestParams.add(new BasicNameValuePair("sd", encrypted_string));

                encryptedId = cipher.encrypt(instituteCode.getBytes());
                encrypted_string = Base64.encodeToString(encryptedId, Base64.DEFAULT);
                requestParams.add(new BasicNameValuePair("icd", encrypted_string));

                // A body that is not a JSON object with an "autdev" array raises JSONException.
                // The outer catch handles it, and control skips to dismissing the dialog.
                jsonStr = hc.executeRequest(serviceUrl, 2, requestParams);

                JSONObject jsnobject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsnobject.getJSONArray("autdev");

                Log.e("aut1json",jsonStr);
                // A Toast must be shown from the UI thread, hence runOnUiThread from this worker
                // method.
                if (jsonArray.length() == 0) {
                    statusMessage = "No Pending Fee ...";
                    runOnUiThread(() -> Toast.makeText(Fee.this, statusMessage, Toast.LENGTH_SHORT).show());
                } else {
                    if (jsonStr != null) {
                        try {
                            jsnobject = new JSONObject(jsonStr);
                            jsonArray = jsnobject.getJSONArray("autdev");

                            JSONObject row = null;

                            // First pass: decrypt every pair in every row and keep only non-empty
                            // values whose key is "head". Values under other keys are decrypted
                            // and discarded.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                row = (JSONObject) jsonArray.get(i);
                                Iterator resKey = row.keys();

                                // keys and values arrive as Base64-encoded ciphertext
                                while (resKey.hasNext()) {
                                    String encodedKey = (String) resKey.next();
                                    String encodedValue = row.getString(encodedKey);

                                    byte[] decry_key = Base64.decode(encodedKey, Base64.DEFAULT);
                                    byte[] byte_key = cipher.decrypt(decry_key);

                                    String key = new String(byte_key);

                                    byte[] decry_value = Base64.decode(encodedValue, Base64.DEFAULT);
                                    byte[] byte_value = cipher.decrypt(decry_value);

                                    String value = new String(byte_value);

                                    if ((key.equals("head")) && (value != ""))
                                        headings.add(value);
                                }
                            }

                            // Second pass builds one TextItem per row, taking headings by row
                            // index. Example: 3 rows, each with a "head", give headings of size 3
                            // and three items. If a row lacked "head", headings.get(j) throws, the
                            // inner catch logs it, and the runnable is not posted.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                TextItem textItem = new TextItem(headings.get(j));
                                getFeeItems(Fee.this).add(textItem);
                            }

                            // Posted only after feeItems is complete for this run.
                            runOnUiThread(new FeeResultRunnable(this));

                        } catch (final JSONException jsone) {
                            jsone.printStackTrace();
                        } catch (Exception je) {
                            Log.e("date ", je.toString());
                        }
                    }
                }
            } catch (final JSONException jsone) {
                jsone.printStackTrace();
            }
            // Reached after empty results and after caught JSON errors alike, so the dialog closes
            // in those cases.
            progressDialog.dismiss();

            return 1;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }
    }
}
