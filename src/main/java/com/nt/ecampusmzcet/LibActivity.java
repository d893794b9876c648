/*
 * Shows a student's library transactions. onCreate reads the student id and name from the
 * launching intent, sets up the list and header, and starts LoadBooksTask. The task encrypts the
 * student id, Base64-encodes it and posts it as the sd parameter, then decrypts every key and
 * value of each object in the response's autdev array. Each object becomes a LibraryEntry appended
 * to books. The list result, the empty case and the progress-dialog dismissal are each handed to
 * the UI thread as a runnable that receives the task. The task works on the activity's fields
 * (cipher, params, books, bookName, bookDate) instead of local variables.
 */
package com.nt.ecampusmzcet;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.AesCipher;
import app.ui.support.DismissProgressRunnable;
import app.ui.support.HttpClientHelper;
import app.ui.support.LibraryEntry;
import app.ui.support.NoBooksRunnable;
import app.ui.support.RecyclerTouchListener;
import app.ui.support.ShowBooksRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LibActivity extends AppCompatActivity {

    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    /**
     * Starts empty in onCreate and is only ever appended to by LoadBooksTask on its background
     * thread, never cleared.
     */
    public List<LibraryEntry> books;
    public String studentId, studentName, bookName, bookDate;
    public AesCipher cipher;
    public byte[] encryptedBytes;
    public String serviceUrl = "http://campus.example/Service.asmx/Getlibtrans";
    public List<NameValuePair> params = new ArrayList<NameValuePair>();
    public LoadBooksTask loadTask;

    /**
     * Returns the activity's own list rather than a copy, so anything added through the result
     * lands in books; LoadBooksTask adds its entries this way.
     */
    public static List getBooks(LibActivity libActivity){
        return libActivity.books;
    }

    public void goback(View view)
    {
        LibActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lib);
        TextView heading = findViewById(R.id.textViewMenu);
        heading.setText("Library Book Status");

        books = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // getExtras() is used without a null check, so the activity must be started with extras;
        // Menu supplies sid and sname.
        Bundle extras = getIntent().getExtras();
        studentId = extras.getString("sid");
        studentName = extras.getString("sname");
        // The task starts before the cipher field below is assigned; doInBackground builds its own
        // cipher, so it does not depend on that later assignment.
        loadTask = new LoadBooksTask();
        loadTask.execute();

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);

        TextView nav_markName = findViewById(R.id.textView);
        nav_markName.setText(studentName + " [" + studentId + "]");
        nav_markName.setTextColor(getResources().getColor(R.color.colorAccent));
        nav_markName.setBackgroundResource(R.color.colorPrimary);
        cipher = new AesCipher("AES_KEY_PLACEHOLDER");
    }

    public class LoadBooksTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Built when the task is constructed in onCreate, using the activity as the dialog's
         * context.
         */
        public ProgressDialog progressDialog = new ProgressDialog(LibActivity.this, R.style.MyAlertDialogStyle);
        /**
         * Lets code that holds only the task, such as the runnables posted below, reach the
         * enclosing activity.
         */
        public LibActivity activity = LibActivity.this;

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
                // params is an activity field reused by every request, so it is emptied first to
                // keep an earlier sd value from being sent twice.
                params.clear();
                encryptedBytes = cipher.encrypt(studentId.getBytes());
                String encodedSubId = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                params.add(new BasicNameValuePair("sd", encodedSubId));
                HttpClientHelper helper = new HttpClientHelper();
                String data = helper.executeRequest(serviceUrl, 2, params);
                JSONObject jObject = new JSONObject(data);
                // getJSONArray throws if autdev is missing; the catch only logs, so neither the
                // list nor the no-books runnable is posted, though the dialog is still dismissed.
                JSONArray tmp = jObject.getJSONArray("autdev");
                Log.e("aut1json", data);
                // For example, an autdev array of three objects adds three LibraryEntry items and
                // then posts ShowBooksRunnable once; an empty array posts NoBooksRunnable instead.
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
                            // Keys other than BookName and Date are ignored; because bookName and
                            // bookDate are fields, an object missing one of them reuses the value
                            // kept from the previous object.
                            if (currentKey.equals("BookName")) {
                                bookName = currentValue;
                            } else if (currentKey.equals("Date")) {
                                bookDate = currentValue;
                            }
                        }
                        // Exactly one entry is created per array object, after all of its keys
                        // have been decrypted.
                        LibraryEntry book = new LibraryEntry(bookName, bookDate);
                        getBooks(LibActivity.this).add(book);
                    }
                    runOnUiThread(new ShowBooksRunnable(this));
                } else {
                    runOnUiThread(new NoBooksRunnable(this));
                }
            } catch (Exception ex) {
                // Network, JSON, Base64 and decryption failures all end here; books keeps whatever
                // entries were added before the failure.
                Log.e("Homework", ex.toString());
            }
            super.onPostExecute(1);
            // Sits after the try/catch, so the dialog is dismissed on success, on an empty result
            // and after an exception.
            runOnUiThread(new DismissProgressRunnable(this));
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }
    }
}
