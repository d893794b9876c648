/*
 * Shows an institute's contact details and turns taps into dial, mail, browser and map intents.
 * onCreate reads the institute code, binds the ten TextViews and starts InfoLoadTask. The task
 * sends the encrypted, Base64-encoded code to the GetInstInfo service, decrypts each value of the
 * "autdev" rows into details, and posts an InfoResultRunnable to the UI thread. Each click handler
 * reads one fixed index of details, so what it opens depends on the order values were appended.
 * Each handler returns without acting while its index is not yet filled.
 */
package com.nt.ecampusmzcet;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.ui.support.InfoResultRunnable;
import app.ui.support.HttpClientHelper;
import app.ui.support.AesCipher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Info extends AppCompatActivity {

    public InfoLoadTask loadTask;
    /**
     * Decrypted values across all rows in arrival order. Indices read by the handlers: calloffice
     * 0, calladm 1, openwhatsapp 2, callprinci 3, calltrans 4, openmail 5, openweb 6, openfb 7,
     * openloc 8, callhostel 9.
     */
    public ArrayList<String> details;
    public String serviceUrl = "http://api.campus.example/Service.asmx/GetInstInfo";
    public String statusMessage;
    public AesCipher cipher;
    public List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    public byte[] encryptedId;
    public String instituteCode;
    public TextView officeText;
    public TextView adminText;
    public TextView transportText;
    public TextView principalText;
    public TextView whatsappText;
    public TextView emailText;
    public TextView webText;
    public TextView facebookText;
    public TextView mapText;
    public TextView hostelText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        details = new ArrayList<String>();
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView textViewMenu = findViewById(R.id.textViewMenu);
        textViewMenu.setText("General Information");


        Bundle extras = getIntent().getExtras();

        // Only "icd" is read here; extras must not be null.
        instituteCode = extras.getString("icd");

        // The same instance encrypts the request and decrypts the response inside InfoLoadTask.
        cipher = new AesCipher("AES_KEY_PLACEHOLDER");

        officeText = findViewById(R.id.textViewOff);
        adminText = findViewById(R.id.textViewAdm);
        transportText = findViewById(R.id.textViewTrans);
        principalText = findViewById(R.id.textViewPrinci);
        whatsappText = findViewById(R.id.textViewwhatsapp);
        emailText = findViewById(R.id.textViewemail);
        webText = findViewById(R.id.textViewweb);
        facebookText = findViewById(R.id.textViewfb);
        mapText = findViewById(R.id.textViewmap);
        hostelText = findViewById(R.id.textViewhostel);

        // details must exist before this call because the worker thread appends to it.
        loadTask = new InfoLoadTask();
        loadTask.execute();

    }

    /**
     * Every handler uses the same guard: the size must exceed the index it reads, so size 2 is the
     * minimum that allows get(1). ACTION_DIAL opens the dialer with the number filled in and does
     * not place the call.
     */
    public void calladm(View v){
        if (details.size() <= 1) return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + details.get(1)));
        startActivity(intent);
    }

    public void callhostel(View v){
        // Needs all ten values, that is, size 10 or more.
        if (details.size() <= 9) return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + details.get(9)));
        startActivity(intent);
    }

    public void calloffice(View v){
        if (details.size() <= 0) return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + details.get(0)));
        startActivity(intent);
    }

    public void callprinci(View v){
        if (details.size() <= 3) return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + details.get(3)));
        startActivity(intent);
    }

    public void calltrans(View v){
        if (details.size() <= 4) return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + details.get(4)));
        startActivity(intent);
    }

    /**
     * Opens a fixed link and does not read details, so it works before loading finishes.
     */
    public void gethelp(View v){
        Uri gmmIntentUri = Uri.parse("http://www.vendor.example");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        startActivity(mapIntent);
    }

    public void goback(View v){
        finish();
    }

    public void openfb(View v){
        if (details.size() <= 7) return;
        Intent browseIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(details.get(7)));
        startActivity(browseIntent);
    }

    /**
     * Example: "23.5,72.1" becomes "geo:23.5,72.1", and anything after a second comma is dropped.
     * A value without a comma makes split(",")[1] throw.
     */
    public void openloc(View v){
        if (details.size() <= 8) return;
        String latLng = details.get(8);
        String location = latLng.split(",")[0] + "," + latLng.split(",")[1];
        Uri gmmIntentUri = Uri.parse("geo:" + location);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Restricted to the Google Maps app. resolveActivity returns null when no matching app
        // exists, and the tap then does nothing.
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    public void openmail(View v){
        if (details.size() <= 5) return;
        // The address is appended to mailto: as stored, without encoding.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+details.get(5)));
        startActivity(i);
    }

    public void openweb(View v){
        if (details.size() <= 6) return;
        // Parsed as stored, so the stored text alone decides which app handles it.
        Uri uri = Uri.parse(details.get(6));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void openwhatsapp(View v){
        final String www = "https://api.whatsapp.com/send?phone=";
        Intent sendIntent = null;
        Uri address;
        if (details.size() <= 2) return;

        // details.get(2) is appended unchanged as the phone query parameter of the send link.
        address = Uri.parse(www + details.get(2));
        sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(address);

        startActivity(sendIntent);
    }

    /**
     * The progress dialog is shown on the UI thread in onPreExecute and dismissed at the end of
     * doInBackground.
     */
    public class InfoLoadTask extends AsyncTask<Integer, Integer, Integer> {
        public Info activity = Info.this;
        public ProgressDialog progressDialog = new ProgressDialog(Info.this, R.style.MyAlertDialogStyle);

        @Override
        public void onPreExecute() {
            //display progress dialog.
            super.onPreExecute();
            statusMessage = "";
            progressDialog.setMessage("Loading .. ");
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(Integer... params) {
            String jsonStr = null;
            try {
                HttpClientHelper hc = new HttpClientHelper();
                // Cleared first so a repeated run sends a single "icd" pair.
                requestParams.clear();

                encryptedId = cipher.encrypt(instituteCode.getBytes());
                String encrypted_string = Base64.encodeToString(encryptedId, Base64.DEFAULT);
                requestParams.add(new BasicNameValuePair("icd", encrypted_string));

                // A body that is not a JSON object with an "autdev" array raises JSONException.
                // The outer catch handles it, and control goes on to dismiss the dialog.
                jsonStr = hc.executeRequest(serviceUrl, 2, requestParams);

                JSONObject jsnobject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsnobject.getJSONArray("autdev");

                Log.e("aut1json",jsonStr);
                if (jsonArray.length() == 0) {
                    // Only statusMessage is set. Nothing is posted to the UI, and details stays
                    // empty, so every index-based handler returns early.
                    statusMessage = "No Data ...";
                } else {
                    if (jsonStr != null) {
                        try {
                            jsnobject = new JSONObject(jsonStr);
                            jsonArray = jsnobject.getJSONArray("autdev");

                            JSONObject row = null;

                            for (int i = 0; i < jsonArray.length(); i++) {
                                row = (JSONObject) jsonArray.get(i);

                                Iterator resKey = row.keys();

                                // keys and values arrive as Base64-encoded ciphertext; values are kept in order
                                while (resKey.hasNext()) {
                                    String encodedKey = (String) resKey.next();
                                    String encodedValue = row.getString(encodedKey);

                                    byte[] decry_key = Base64.decode(encodedKey, Base64.DEFAULT);
                                    byte[] byte_key = cipher.decrypt(decry_key);

                                    String key = new String(byte_key);

                                    byte[] decry_value = Base64.decode(encodedValue, Base64.DEFAULT);
                                    byte[] byte_value = cipher.decrypt(decry_value);

                                    String value = new String(byte_value);

                                    // Values are added whatever their key. Each value's index
                                    // comes from row order and from the order keys() yields within
                                    // each row.
                                    if (value != "")
                                        details.add(value);

                                }
                            }

                            // Posted only after every row has been read, so the runnable sees the
                            // complete list.
                            runOnUiThread(new InfoResultRunnable(this));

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
