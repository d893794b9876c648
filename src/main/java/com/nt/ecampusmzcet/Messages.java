/*
 * Shows a student's homework as a list of text entries fetched from a remote service, one homework
 * record at a time, and lets the user step to neighbouring records with buttons or horizontal
 * swipes. onCreate reads the student and institute identifiers from the launching intent and
 * starts a HomeworkLoadTask. goright, goleft and onSwipe shift homeworkId, set direction, clear
 * the list and start a fresh task. The task encrypts and Base64-encodes each request field, posts
 * them, decrypts every key and value of the reply, and hands list and dialog updates to runnables
 * on the main thread. The activity fields homeworkId, direction, homeworkText and homeworkItems
 * carry state between the task and the navigation methods.
 */
package com.nt.ecampusmzcet;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.AesCipher;
import app.ui.support.DismissLoadingRunnable;
import app.ui.support.HttpClientHelper;
import app.ui.support.MessageItem;
import app.ui.support.RecyclerTouchListener;
import app.ui.support.RefreshHomeworkListRunnable;
import app.ui.support.ShowEmptyHomeworkRunnable;
import app.ui.support.SwipeGestureListener;
import app.ui.support.UpdateHomeworkDateRunnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Messages extends AppCompatActivity implements SwipeGestureListener.SwipeListener {
    public String serviceUrl = "http://portal.example/Service.asmx/sendhwnew";
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    /**
     * Backing list for the adapter; the task only adds to it inside runOnUiThread, and every
     * navigation path clears it before starting a new load.
     */
    public List<MessageItem> homeworkItems;
    public Button centerButton;
    public String studentId,instituteCode,studentName;
    /**
     * Starts at 0, so the first request sends "0". Navigation only moves it once a reply has
     * stored a nonzero HomeworkID.
     */
    public Integer homeworkId=0;
    /**
     * direction is empty on the first load and becomes "Right" or "Left" after navigation; it is
     * sent as HomeworkLR.
     */
    public String homeworkText = "", direction = "", homeworkDate = "";
    /**
     * Shared by every load; doInBackground clears it and then adds exactly four encrypted fields.
     */
    public List<NameValuePair> postParams = new ArrayList<NameValuePair>();
    public AesCipher cipher;
    public byte[] encryptedBytes;
    public SwipeGestureListener swipeDetector;
    public HomeworkLoadTask loadTask;
    private SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        centerButton=findViewById(R.id.buttonC);
        TextView tv1=findViewById(R.id.textViewMenu);
        tv1.setText("Homework");
        homeworkItems=new ArrayList<>();
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,recyclerView,new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // The launching intent must carry extras with sid, icd and sname; without any extras
        // getExtras returns null and the next line throws.
        Intent parentIntent = getIntent();
        Bundle parentData = parentIntent.getExtras();
        studentId = parentData.getString("sid");
        instituteCode = parentData.getString("icd");
        studentName = parentData.getString("sname");
        // The load starts before cipher is assigned below, which is harmless because
        // doInBackground builds its own cipher first.
        loadTask=new HomeworkLoadTask();
        loadTask.execute();
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView textview=findViewById(R.id.textView);
        textview.setText(studentName +" ["+ studentId +"]");
        textview.setTextColor(getResources().getColor(R.color.colorAccent));
        textview.setBackgroundResource(R.color.colorPrimary);
        cipher=new AesCipher("YOUR_AES_KEY");
        // Receives every touch through dispatchTouchEvent and reports swipes back to onSwipe.
        swipeDetector=new SwipeGestureListener(this, this);
    }

    /**
     * Runs one request for the current homeworkId and direction, stores the decrypted HomeworkID,
     * HomeworkStrMobApp and HDate values, and turns the text into list items.
     */
    public class HomeworkLoadTask extends AsyncTask<Integer, Integer, Object> {
        /**
         * A new dialog is created for each task, so each navigation shows its own loading dialog.
         */
        public ProgressDialog progressDialog = new ProgressDialog(Messages.this, R.style.MyAlertDialogStyle);
        public Messages activity = Messages.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading .. ");
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        @Override
        public Object doInBackground(Integer... params) {
            try {
                cipher=new AesCipher("YOUR_AES_KEY");
                postParams.clear();
                encryptedBytes= cipher.encrypt(studentId.getBytes());
                String encodedStudentId=Base64.encodeToString(encryptedBytes,Base64.DEFAULT);
                postParams.add(new BasicNameValuePair("sd",encodedStudentId));

                encryptedBytes=cipher.encrypt(instituteCode.getBytes());
                String encodedInstituteCode=Base64.encodeToString(encryptedBytes,Base64.DEFAULT);
                postParams.add(new BasicNameValuePair("icd",encodedInstituteCode));

                // For example, homeworkId 0 is sent as the encrypted bytes of the text "0".
                encryptedBytes=cipher.encrypt(homeworkId.toString().getBytes());
                String encodedHomeworkId=Base64.encodeToString(encryptedBytes,Base64.DEFAULT);
                postParams.add(new BasicNameValuePair("Homeworkid",encodedHomeworkId));

                encryptedBytes=cipher.encrypt(direction.getBytes());
                String encodedDirection=Base64.encodeToString(encryptedBytes,Base64.DEFAULT);
                postParams.add(new BasicNameValuePair("HomeworkLR",encodedDirection));

                HttpClientHelper httpClientHelper = new HttpClientHelper();
                String response = httpClientHelper.executeRequest(serviceUrl, 2,postParams);
                // The reply must be a JSON object holding an array named autdev. Any parse or
                // decrypt failure jumps to the outer catch, and the dialog is still dismissed
                // afterwards.
                JSONArray ja = new JSONObject(response).getJSONArray("autdev");
                Log.e("aut1json",response);
                if (ja.length() > 0) {
                    for(int n = 0; n < ja.length(); n++)
                    {
                        JSONObject objJson = (JSONObject) ja.get(n);
                        String key_encoded;
                        // Both keys and values arrive encrypted and Base64-encoded, so each is
                        // decoded and decrypted before it is matched. Keys other than the four
                        // listed are ignored.
                        for (Iterator<String> it = objJson.keys(); it.hasNext(); ) {
                            key_encoded = it.next();
                            String key;
                            String value_encoded = objJson.getString(key_encoded);
                            byte[] decodedKey = Base64.decode(key_encoded, Base64.DEFAULT);
                            byte[] decryptedKey = cipher.decrypt(decodedKey);
                            key=new String(decryptedKey);

                            byte[] decodedValue=Base64.decode(value_encoded,Base64.DEFAULT);
                            byte[] decryptedValue=cipher.decrypt(decodedValue);
                            String value=new String(decryptedValue);
                            if (key.equals("HomeworkID")){
                                // A non-numeric value throws here and abandons the remaining
                                // elements and the list refresh.
                                homeworkId = Integer.parseInt(value);
                            } else if (key.equals("HomeworkStrMobApp")){
                                homeworkText = value;
                            } else if (key.equals("HDate")) {
                                homeworkDate = value;
                                // Posted immediately after homeworkDate is assigned, so the
                                // runnable runs with the new date in place.
                                runOnUiThread(new UpdateHomeworkDateRunnable(this));
                            } else if (key.equals("result")){
                                // Do Nothing
                            }
                        }

                        // homeworkText keeps its value from earlier elements and earlier loads, so
                        // an element without HomeworkStrMobApp splits the previous text again.
                        try {
                            // Entries are separated by '$'; the part before the first separator is skipped
                            String[] hwStr = homeworkText.trim().split(Pattern.quote("$"));
                            // Example: "x$ Maths p1 $ $Physics" splits into "x", " Maths p1 ", " "
                            // and "Physics". Index 0 is skipped and the blank is dropped, so two
                            // items are added.
                            for(int i = 1; i < hwStr.length; i++){
                                if(!hwStr[i].trim().equals("")){
                                    MessageItem item=new MessageItem(hwStr[i].trim());
                                    // item is a fresh final local on each pass, so the lambda
                                    // captures the right entry, and the list is only changed on
                                    // the main thread.
                                    runOnUiThread(() -> homeworkItems.add(item));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Posted after every add runnable, and runOnUiThread keeps them in order, so
                    // the refresh sees all new items.
                    runOnUiThread(new RefreshHomeworkListRunnable(this));
                } else {
                    runOnUiThread(new ShowEmptyHomeworkRunnable(this));
                }
            } catch (Exception e) {
                Log.e("Homework", e.toString());
            }
            super.onPostExecute(1);
            // Reached whether or not the request failed, so the loading dialog is always scheduled
            // for dismissal.
            runOnUiThread(new DismissLoadingRunnable(this));
            return null;
        }
    }

    @Override
    public void onDoubleTapAction() {}

    public void goback(View view){
        finish();
    }

    public void goright(View view){
        // While homeworkId is still 0 only direction changes, leaving the choice of record to the
        // server.
        if (homeworkId != 0) {
            homeworkId+=1;
        }
        homeworkItems.clear();
        direction = "Right";
        loadTask = new HomeworkLoadTask();
        loadTask.execute();
    }

    public void goleft(View view){
        if (homeworkId != 0) {
            homeworkId -= 1;
        }
        homeworkItems.clear();
        direction = "Left";
        loadTask = new HomeworkLoadTask();
        loadTask.execute();
    }

    /**
     * Returns the live list itself, so callers see later additions and clears.
     */
    public static List getHomeworkItems(Messages messages) {
        return messages.homeworkItems;
    }

    @Override
    public void onSwipe(int direction) {
        // Swipe codes from SwipeGestureListener: 4 loads to the right, 3 to the left
        switch (direction) {
            case 4 : {
                if (homeworkId != 0) {
                    homeworkId+=1;
                }
                homeworkItems.clear();
                this.direction = "Right";
                loadTask = new HomeworkLoadTask();
                loadTask.execute();
                break;
            }
            case 3 : {
                if (homeworkId != 0) {
                    homeworkId -= 1;
                }
                homeworkItems.clear();
                this.direction = "Left";
                loadTask = new HomeworkLoadTask();
                loadTask.execute();
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first, and normal dispatch still follows, so scrolling and
        // button taps keep working.
        swipeDetector.handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
