/*
 * Shows a student's messages one page at a time from a remote service and lets the user step to
 * neighbouring pages with buttons or swipes. onCreate reads the student's sid, icd and name from
 * the launching intent and starts HomeworkLoadTask. The task AES-encrypts sid, icd, the current
 * homeworkId and the direction, posts them, decrypts each returned field and adds one MessageItem
 * per row to homeworkItems on the UI thread. goleft, goright and onSwipe each clear the list, move
 * homeworkId by one when it is non-zero, set direction and start a new task, and the last
 * HomeworkID parsed becomes the position for the next step.
 */
package com.nt.ecampusmzcet;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.AesCipher;
import app.ui.support.DismissMessagesRunnable;
import app.ui.support.MessageItem;
import app.ui.support.HttpClientHelper;
import app.ui.support.ListUpdateRunnable;
import app.ui.support.RecyclerTouchListener;
import app.ui.support.ShowNoMessagesToast;
import app.ui.support.SwipeGestureListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class allmessages extends AppCompatActivity implements SwipeGestureListener.SwipeListener {

    public String serviceUrl = "http://service.example/Service.asmx/allmessages";
    public HomeworkLoadTask loadTask;
    /**
     * Message rows for the screen; items are added only on the UI thread, and the list is cleared
     * before each step reload.
     */
    public List<MessageItem> homeworkItems;
    public byte[] encryptedData;
    public AesCipher cipher;
    public SwipeGestureListener swipeDetector;
    public List<NameValuePair> requestParams = new ArrayList<>();

    public String studentId,studentName,icdCode;
    /**
     * Sent as Homeworkid. It starts at 0, and the step methods leave 0 unchanged, so loads made
     * before any id arrives all send 0 and differ only in direction; after a load it holds the
     * last row's HomeworkID.
     */
    public Integer homeworkId = 0;
    /**
     * direction is empty for the first load, then Left or Right, and is sent as HomeworkLR.
     */
    public String homeworkText = "",direction ="";
    public String homeworkDate;

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;

    SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM-yyyy");
    SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allmessages);

        TextView tv = findViewById(R.id.textViewMenu);
        tv.setText("Messages");

        homeworkItems = new ArrayList<>();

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

        // The launching intent must carry the sid, icd and sname extras; sid and icd are encrypted
        // into every request.
        Bundle bundle = getIntent().getExtras();

        studentId = bundle.getString("sid");
        icdCode = bundle.getString("icd");
        studentName = bundle.getString("sname");
        // Started before the cipher is set below, but doInBackground creates its own cipher, so
        // this order does no harm.
        loadTask = new HomeworkLoadTask();
        loadTask.execute();

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);

        TextView title = findViewById(R.id.textView);
        title.setText(studentName + " [" + studentId + "]");
        title.setTextColor(getResources().getColor(R.color.colorAccent));
        title.setBackgroundResource(R.color.colorPrimary);

        cipher = new AesCipher("YOUR_AES_KEY");
        swipeDetector = new SwipeGestureListener(this, this);
    }

    public void goback(View view) {
        finish();
    }

    /**
     * Steps back: if the last load left homeworkId at 42, the request sends 41 and Left.
     */
    public void goleft(View view) {

        if(homeworkId!= 0){
            homeworkId = homeworkId-1;
        }
        homeworkItems.clear();
        direction ="Left";
        loadTask = new HomeworkLoadTask();
        loadTask.execute();

    }

    /**
     * Steps forward: if homeworkId is 42, the request sends 43 and Right.
     */
    public void goright(View view) {

        if(homeworkId != 0){
            homeworkId = homeworkId+1;
        }
        homeworkItems.clear();
        direction ="Right";
        loadTask = new HomeworkLoadTask();
        loadTask.execute();

    }

    /**
     * Each step uses a new task, since an AsyncTask runs only once. Its dialog is shown before the
     * request, and a DismissMessagesRunnable is posted after it whether or not the load failed.
     */
    public class HomeworkLoadTask extends AsyncTask<Integer, Integer, Object> {
        public ProgressDialog progressDialog = new ProgressDialog(allmessages.this, R.style.MyAlertDialogStyle);
        public allmessages allMessages = allmessages.this;
        public HomeworkLoadTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading .. ");
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Integer... params) {
            try {
                cipher = new AesCipher("YOUR_AES_KEY");
                String base64String = "";

                requestParams.clear();
                // After the list is cleared, each of the four values is encrypted separately and
                // Base64-encoded into its own form field.
                encryptedData = cipher.encrypt(studentId.getBytes());
                base64String = Base64.encodeToString(encryptedData, Base64.DEFAULT);
                requestParams.add(new BasicNameValuePair("sd", base64String));

                encryptedData = cipher.encrypt(icdCode.getBytes());
                base64String = Base64.encodeToString(encryptedData, Base64.DEFAULT);
                requestParams.add(new BasicNameValuePair("icd", base64String));

                encryptedData = cipher.encrypt(homeworkId.toString().getBytes());
                base64String = Base64.encodeToString(encryptedData, Base64.DEFAULT);
                requestParams.add(new BasicNameValuePair("Homeworkid", base64String));

                encryptedData = cipher.encrypt(direction.getBytes());
                base64String = Base64.encodeToString(encryptedData, Base64.DEFAULT);
                requestParams.add(new BasicNameValuePair("HomeworkLR", base64String));

                String json = new HttpClientHelper().executeRequest(serviceUrl, 2, requestParams);

                JSONObject jsonObj = new JSONObject(json);
                JSONArray jsonArray = jsonObj.getJSONArray("autdev");

                Log.e("aut1json", json);

                // An empty autdev array posts ShowNoMessagesToast, and no items are added.
                if (jsonArray.length() <= 0) {
                    runOnUiThread(new ShowNoMessagesToast(this));

                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject rObj = (JSONObject) jsonArray.get(i);
                        Iterator it = rObj.keys();
                        while (it.hasNext()) {
                            // Both the key and the value arrive encrypted and Base64-encoded
                            String key = (String) it.next();
                            String value = rObj.getString(key);
                            byte[] encryptKey = Base64.decode(key, Base64.DEFAULT);
                            byte[] decryptKey = cipher.decrypt(encryptKey);
                            key = new String(decryptKey);
                            encryptKey = Base64.decode(value, Base64.DEFAULT);
                            decryptKey = cipher.decrypt(encryptKey);
                            value = new String(decryptKey);

                            // Each row's HomeworkID overwrites homeworkId, so the last row sets
                            // the start point of the next step. Text and date keep the previous
                            // row's value when a row lacks them.
                            if (key.equals("HomeworkID")) {
                                homeworkId = Integer.parseInt(value);

                            } else if (key.equals("HomeworkStrMobApp")) {
                                homeworkText = value;
                            } else if (key.equals("HDate")) {
                                homeworkDate = value;
                            } else if (key.equals("result")) {
                            }
                        }

                        // The item is built on this thread but added on the UI thread, so the list
                        // changes only there.
                        MessageItem homeworkItem = new MessageItem(homeworkText);
                        runOnUiThread(() -> homeworkItems.add(homeworkItem));
                    }
                    // Posted after every add has been queued, so it runs after them.
                    runOnUiThread(new ListUpdateRunnable(this));

                }
            } catch (Exception e) {
                Log.e("Homework", e.toString());
            }

            super.onPostExecute(1);

            runOnUiThread(new DismissMessagesRunnable(this));


            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {

        }
    }

    /**
     * Every touch reaches the swipe detector first, so swipes over the list are caught too, and
     * normal dispatch then continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        swipeDetector.handleTouch(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Static accessor exposing the given activity's message list.
     */
    public static List getHomeworkItems(allmessages activityMessages) {
        return activityMessages.  homeworkItems;
    }

    /**
     * Direction code 4 steps right and code 3 steps left, as goright and goleft do; any other code
     * is ignored.
     */
    @Override
    public void onSwipe(int direction) {

        switch (direction) {

            // swipe to the right
            case 4:
                if(homeworkId != 0){
                    homeworkId = homeworkId+1;
                }
                homeworkItems.clear();
                this.direction ="Right";
                loadTask = new HomeworkLoadTask();
                loadTask.execute();
                break;
            // swipe to the left
            case 3:
                if(homeworkId!= 0){
                    homeworkId = homeworkId-1;
                }
                homeworkItems.clear();
                this.direction ="Left";
                loadTask = new HomeworkLoadTask();
                loadTask.execute();
                break;
        }

    }

    @Override
    public void onDoubleTapAction() {

    }


}
