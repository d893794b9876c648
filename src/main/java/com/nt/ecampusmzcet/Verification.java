/*
 * Finds the device's phone number through the Google hint picker, checks it with a remote service
 * and caches the returned student records in a local SQLite table before opening StuList.
 * requestHint first looks for rows stored under the current phoneNumber; when the lookup reports
 * none it launches the picker, whose result comes back in onActivityResult under requestCode. A
 * valid +91 number is AES-encrypted there, and VerifyTask posts it, decrypts each returned field
 * and inserts rows keyed by the device number. Both paths open the same StudentDB1 database and
 * create studentaut1 if absent, and both go to StuList only when a matching row count is non-zero.
 */
package com.nt.ecampusmzcet;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ui.support.AesCipher;
import app.ui.support.HttpClientHelper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Verification extends AppCompatActivity {

    /**
     * Tags the hint picker launch in requestHint so onActivityResult can tell its result from
     * others; both places must use this same value.
     */
    public int requestCode = 666;

    public String serviceUrl = "http://service.example/Service.asmx/GetStudentsbyphonenonew";
    public String phoneNo,studentId,studentName,institutionName,idType,icdCode;

    /**
     * Reused for every request; VerifyTask clears it before adding the single mbnenc pair, so
     * parameters from an earlier run are not sent again.
     */
    public List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    public SQLiteDatabase database;
    /**
     * Empty until the picker returns a credential, so a requestHint call before that looks up rows
     * stored under the empty string. It is stored as mydevicephoneno and passed to StuList as the
     * phoneno extra.
     */
    public String phoneNumber = "";
    public VerifyTask verifyTask;
    /**
     * Set in onActivityResult before VerifyTask starts; the task reads it to build its request.
     */
    public byte[] encryptedPhone;
    /**
     * Created in onActivityResult and reused by VerifyTask to decrypt the reply, so the task
     * relies on it being set before execute.
     */
    public AesCipher cipher;
    /**
     * Kept so the next requestHint call can release its auto-management before a new client is
     * built.
     */
    public GoogleApiClient apiClient;


    /**
     * Handles the hint picker result. On RESULT_OK the chosen credential's id becomes the phone
     * number, and it goes on only if, after trimming, it is at least 7 characters long and starts
     * with +91; otherwise nothing happens. For example, an id without the +91 prefix fails the
     * third test and no request is made.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {

                Credential cred = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                phoneNumber = cred.getId();

                if(phoneNumber==""){

                }
                else if((phoneNumber.trim().length() < 7) ){

                }
                else if (!phoneNumber.trim().startsWith("+91")) {

                }
                else {
                    // The raw number bytes are encrypted with this cipher, and VerifyTask decrypts
                    // the reply with the same instance.
                    cipher = new AesCipher("YOUR_AES_KEY");
                    encryptedPhone = cipher.encrypt(phoneNumber.getBytes());
                    Toast.makeText(this,"Verifying " + phoneNumber + " ..",Toast.LENGTH_LONG).show();
                    // A new task each time, since an AsyncTask instance can run only once.
                    verifyTask = new VerifyTask();
                    verifyTask.execute();
                }
            }
            // Checked separately from RESULT_OK; the two codes differ, so at most one branch runs.
            // This one sends the user to MainActivity to enter a number by hand.
            if(resultCode== CredentialsApi.ACTIVITY_RESULT_OTHER_ACCOUNT) {
                Toast.makeText(this, "Enter 10 digit Mobile Number to Verify .. ", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                //SMS Verify
            }
        }
    }

    /**
     * Entry point of verification. It checks the local cache first: if studentaut1 has no row for
     * phoneNumber and all six student fields are non-empty, it inserts them. The count from the
     * lookup then picks the route: non-zero opens StuList at once, while zero, also when an
     * exception skips the count, launches the phone-number hint picker.
     */
    public void requestHint(View view){
        // Stays 0 unless the lookup completes, which leads to the hint picker.
        Integer rowCnt=0;
        try {
            database = openOrCreateDatabase("StudentDB1", Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS studentaut1(mydevicephoneno VARCHAR,sid VARCHAR,sname VARCHAR,instname VARCHAR,icd VARCHAR,itype VARCHAR);");
            String query = "SELECT * FROM studentaut1 WHERE mydevicephoneno=?";
            Cursor cursor = database.rawQuery(query, new String[]{phoneNumber});
            int id = cursor.getCount();
            cursor.close();
            if (id==0) {
                if ((phoneNumber.toString().isEmpty())
                        || (studentId.toString().isEmpty())
                        || (studentName.toString().isEmpty())
                        || (institutionName.toString().isEmpty())
                        || (icdCode.toString().isEmpty())
                        || (idType.toString().isEmpty())
                        ){


                } else {
                    database.execSQL("INSERT INTO studentaut1 VALUES(?,?,?,?,?,?);",
                            new Object[]{phoneNumber, studentId,
                                    studentName,
                                    institutionName,
                                    icdCode,
                                    idType});
                }
            }
            else{
                Log.e("studentaut1", phoneNumber);
            }
            rowCnt = cursor.getCount();
            database.close();
        }
        catch(Exception se){
            Log.e("StudentDB1", se.toString());
        }
        if(rowCnt != 0) {
            Intent intent = new Intent(this,StuList.class);
            intent.putExtra("phoneno", phoneNumber);
            startActivity(intent);
        }
        else {
            // The picker shows a cancel button but no add-account button, and it asks only for
            // phone-number identifiers.
            CredentialPickerConfig pickerConfig = new CredentialPickerConfig.Builder().setShowCancelButton(true).setShowAddAccountButton(false).setPrompt(CredentialPickerConfig.Prompt.CONTINUE).build();
            HintRequest hintRequest = new HintRequest.Builder().setHintPickerConfig(pickerConfig).setPhoneNumberIdentifierSupported(true).build();
            GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this.getApplicationContext());
            clientBuilder.addApi(Auth.CREDENTIALS_API);
            clientBuilder.enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    Log.e("Verification", "Client connection failed: " + result.getErrorMessage());
                }
            });
            // An activity can auto-manage only one client under the default id, so the previous
            // client is released before a new one is built on a repeat call.
            if (apiClient != null) apiClient.stopAutoManage(this);
            apiClient = clientBuilder.build();
            PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
            try {
                // The result returns to onActivityResult with this requestCode; if the picker
                // cannot start, the failure is only logged.
                this.startIntentSenderForResult(intent.getIntentSender(), this.requestCode, null, 0, 0, 0);
            } catch (Exception ex) {
                Log.e("Verification", "Client connection failed: " + ex.getMessage());
            }
        }
    }
    /**
     * Runs the service call and cache update off the main thread. It reads encryptedPhone, cipher
     * and phoneNumber set by onActivityResult and writes the six student fields.
     */
    public class VerifyTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Integer... params) {
            try{

                // The encrypted number is sent Base64-encoded as the only form field, mbnenc.
                final String base64Enc = Base64.encodeToString(encryptedPhone, Base64.DEFAULT);
                requestParams.clear();
                requestParams.add(new BasicNameValuePair("mbnenc",base64Enc));

                String json = new HttpClientHelper().executeRequest(serviceUrl,2,requestParams);
                JSONObject jsonObj = new JSONObject(json);
                JSONArray jsonArray = jsonObj.getJSONArray("autdev");
                Log.e("aut1json",json);

                // An empty autdev array ends the task without navigating.
                if ((jsonArray.length() == 0) || (json==null)){
                    return null;
                }
                else{
                    JSONObject jsonObj1 = new JSONObject(json);
                    JSONArray jsArray = jsonObj1.getJSONArray("autdev");
                    Integer rowCnt=0;

                    // Each row overwrites the shared student fields. A key missing from a row
                    // keeps the previous row's value, and unknown keys are ignored.
                    for (int i = 0; i < jsArray.length(); i++) {
                        JSONObject rObj = (JSONObject) jsArray.get(i);
                        Iterator it = rObj.keys();
                        while (it.hasNext()){
                            // Both the key and the value arrive encrypted and Base64-encoded
                            String key = (String)it.next();
                            String value = rObj.getString(key);
                            // Decryption uses the same cipher instance that encrypted the request.
                            byte[] encryptKey = Base64.decode(key,Base64.DEFAULT);
                            byte[] decryptKey = cipher.decrypt(encryptKey);
                            key = new String(decryptKey);
                            encryptKey = Base64.decode(value, Base64.DEFAULT);
                            decryptKey = cipher.decrypt(encryptKey);
                            value = new String(decryptKey);
                            if (key.equals("PhoneNo")) {
                                phoneNo = value;
                            }
                            else if (key.equals("sid")) {
                                studentId = value;
                            }
                            else if (key.equals("sname")) {
                                studentName = value;
                            }
                            else if (key.equals("InstName")) {
                                institutionName = value;
                            }
                            else if (key.equals("itype")) {
                                idType = value;
                            } else if (key.equals("icd")) {
                                icdCode = value;
                            }
                        }

                        // Cache step for this row, always keyed by the device's phoneNumber rather
                        // than the PhoneNo the service returned.
                        try{
                                    database = openOrCreateDatabase("StudentDB1", Context.MODE_PRIVATE, null);
                                    database.execSQL("CREATE TABLE IF NOT EXISTS studentaut1(mydevicephoneno VARCHAR,sid VARCHAR,sname VARCHAR,instname VARCHAR,icd VARCHAR,itype VARCHAR);");

                                    String query = "SELECT * FROM studentaut1 WHERE mydevicephoneno=?";
                                    String[] queryArgs = new String[]{phoneNumber};
                                    Cursor cursor = database.rawQuery(query, queryArgs);
                                    rowCnt = cursor.getCount();
                                    cursor.close();
                                    // No row for this device yet: store this row if all six values
                                    // are non-empty.
                                    if(rowCnt==0){
                                        if ((phoneNumber.toString().isEmpty())
                                                || (studentId.toString().isEmpty())
                                                || (studentName.toString().isEmpty())
                                                || (institutionName.toString().isEmpty())
                                                || (icdCode.toString().isEmpty())
                                                || (idType.toString().isEmpty())){
                                            
                                        }
                                        else {
                                            database.execSQL("INSERT INTO studentaut1 VALUES(?,?,?,?,?,?);",
                                                                                                                        new Object[]{phoneNumber, studentId,
                                                                                                                        studentName,
                                                                                                                        institutionName,
                                                                                                                        icdCode,
                                                                                                                        idType});
                                                                                                                        }
                                        }
                                    else{
                                        Log.e("studentaut1", phoneNumber);

                                        // The device already has rows, so this one is inserted
                                        // only if its sid is not yet stored for the device; each
                                        // device and sid pair is kept once.
                                        query = "SELECT * FROM studentaut1 WHERE mydevicephoneno=? and sid=?";
                                        queryArgs = new String[]{phoneNumber, studentId};
                                        Cursor cursor1 = database.rawQuery(query, queryArgs);
                                        rowCnt = cursor1.getCount();
                                        cursor1.close();
                                        if (rowCnt==0){
                                            if ((phoneNumber.toString().isEmpty())
                                                    || (studentId.toString().isEmpty())
                                                    || (studentName.toString().isEmpty())
                                                    || (institutionName.toString().isEmpty())
                                                    || (icdCode.toString().isEmpty())
                                                    || (idType.toString().isEmpty())){
                                                
                                            }
                                            else {
                                                database.execSQL("INSERT INTO studentaut1 VALUES(?,?,?,?,?,?);",
                                                        new Object[]{phoneNumber, studentId,
                                                        studentName,
                                                        institutionName,
                                                        icdCode,
                                                        idType});
                                                        }
                                                    }
                                        }

                                    // Re-runs whichever query was set last, the phone-only one or
                                    // the phone-and-sid one, so rowCnt counts rows after any
                                    // insert. For example, a first insert makes the phone-only
                                    // count 1.
                                    Cursor cursor2 = database.rawQuery(query, queryArgs);
                                    rowCnt = cursor2.getCount();
                                    cursor2.close();
                                    database.close();
                                    }
                         catch (SQLiteException se) {
                             Log.e("StudentDB1", se.toString());
                         }

                    }
                    // rowCnt holds the count from the last row processed; non-zero opens StuList
                    // with the device number.
                    if(rowCnt != 0) {
                        Intent intent = new Intent(Verification.this,StuList.class);
                        intent.putExtra("phoneno", phoneNumber);
                        startActivity(intent);
                    }

                }//Else Part Closed

            }
            catch(JSONException e){
                e.printStackTrace();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {

        }
    }

    /**
     * Static accessor returning the given instance's service endpoint.
     */
    public static String getServiceUrl(Verification verification) {
        return verification.serviceUrl;
    }

    /**
     * Static accessor returning the number picked for the given instance, which is empty before a
     * pick.
     */
    public static String getPhoneNumber(Verification verification) {
        return verification.  phoneNumber;
    }

    /**
     * Only sets the layout; no lookup or picker runs until requestHint is called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
    }
}
