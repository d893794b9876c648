/*
 * Loads a student's recorded location points and draws them on a map. onCreate reads the
 * identifiers from the intent, creates the route, start-point and date lists plus an empty
 * PolylineOptions, and starts MapLoadTask. The task sends the encrypted, Base64-encoded
 * identifiers to the getmpdta1 service and decrypts each key/value pair of the "autdev" rows. It
 * rebuilds LatLng points from "mplt"/"mplg", collects dates from "locdate" and keeps a stop name
 * from "bsn", then posts a GpsResultRunnable to the UI thread. onMapReady reads those same lists
 * to place markers, move the camera and draw the route, so it depends on the task having filled
 * them first.
 */
package com.nt.ecampusmzcet;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.ui.support.GpsResultRunnable;
import app.ui.support.HttpClientHelper;
import app.ui.support.AesCipher;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPSTracking extends AppCompatActivity implements OnMapReadyCallback

{
    public SupportMapFragment mapFragment;
    public GoogleMap map;
    /**
     * Created empty in onCreate; onMapReady appends every route point to it, then adds it to the
     * map.
     */
    public PolylineOptions polyline;
    /**
     * One entry per decrypted "locdate" pair, in arrival order; onMapReady uses dates.get(i) as
     * the title for route point i.
     */
    public ArrayList<String> dates;
    /**
     * Every completed coordinate pair, in arrival order; this is the path of the polyline.
     */
    public ArrayList<LatLng> route;
    /**
     * Receives only points completed while reading row 0, and onMapReady uses just its first
     * entry.
     */
    public ArrayList<LatLng> startPoints;
    /**
     * Partial coordinate state shared across pairs and rows. Each value is set when its key
     * arrives, and both return to 0.0 after a point is stored, so 0.0 means "not yet read".
     */
    public Double lat = 0.0, lng = 0.0;
    public MapLoadTask mapLoadTask;
    public String serviceUrl = "http://api.campus.example/Service.asmx/getmpdta1";
    public List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    public AesCipher cipher;
    public byte[] encryptedId;
    public String studentId;
    public String instituteCode;
    public String studentName;
    /**
     * The last "bsn" value seen in any row; it becomes the start marker's title.
     */
    public String stopName;

    /**
     * Runs with the ready map and does all drawing from the lists MapLoadTask filled. Any
     * exception is logged by the catch and skips everything after the throwing line, including the
     * polyline. One example is a dates list shorter than route, which makes dates.get(i) throw.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            map = googleMap;

            // Hidden markers are added only when there are at least two points, one per route
            // point and titled with its date. Because they are invisible, only the start marker is
            // shown.
            if(route.size()>1){
                for(int i=0; i<route.size(); i++){
                    MarkerOptions marker = new MarkerOptions();
                    LatLng point = route.get(i);
                    marker.position(point);
                    marker.title(dates.get(i));
                    marker.visible(false);
                    map.addMarker(marker);
                }
            }

            // The start marker uses the mapicon1 drawable and sits at the first start point.
            if(startPoints.size()>0){
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.mapicon1);
                MarkerOptions startMarker = new MarkerOptions();
                LatLng startPoint = startPoints.get(0);
                startMarker.position(startPoint);
                startMarker.title(stopName);
                startMarker.icon(bd);
                map.addMarker(startMarker);

                // camera update centred on the start point
                LatLng cameraTarget = startPoints.get(0);
                // moveCamera jumps straight to the start point; the 1000 ms zoom animation then
                // runs around that centre.
                CameraUpdate moveUpdate = CameraUpdateFactory.newLatLng(cameraTarget);
                map.moveCamera(moveUpdate);

                // zoom level 15 camera update, animated over 1000 ms
                CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(15.0F);
                map.animateCamera(zoomUpdate,1000,null);
            }

            // With an empty route the polyline gets no points, so nothing visible is drawn.
            polyline.addAll(route);
            polyline.width(10f);
            polyline.color(getResources().getColor(R.color.colorPrimary));

            if(polyline != null)
                map.addPolyline(polyline);
            else
                Log.d("onPostExecute","without Polylines drawn");

        } catch (Exception e) {
            Log.e("GPS", e.toString());
        }
    }

    public void goback(View v){
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpstracking);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);

        // Same precondition as a missing-extras case: "sid", "icd" and "sname" are read from
        // non-null extras.
        Bundle extras = getIntent().getExtras();

        studentId = extras.getString("sid");
        instituteCode = extras.getString("icd");
        studentName = extras.getString("sname");

        TextView h = findViewById(R.id.textView);
        h.setText(studentName+" ["+studentId+"]");
        h.setTextColor(getResources().getColor(R.color.colorAccent));
        h.setBackgroundResource(R.color.colorPrimary);

        // Created before the task starts because doInBackground appends into them from the worker
        // thread.
        route = new ArrayList<LatLng>();
        startPoints = new ArrayList<LatLng>();
        dates = new ArrayList<String>();
        polyline = new PolylineOptions();

        mapLoadTask = new MapLoadTask();
        mapLoadTask.execute();
    }

    /**
     * Has no dialog or pre-work. All loading happens in doInBackground, and results reach the UI
     * thread through GpsResultRunnable rather than onPostExecute.
     */
    public class MapLoadTask extends AsyncTask<Integer, Integer, Integer> {
        public GPSTracking activity = GPSTracking.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Integer doInBackground(Integer... params) {
            String jsonStr = null;
            try {
                HttpClientHelper hc = new HttpClientHelper();
                requestParams.clear();

                // A new cipher is built on every run on the worker thread, and it is reused below
                // to decrypt the response.
                cipher = new AesCipher("AES_KEY_PLACEHOLDER");

                encryptedId = cipher.encrypt(studentId.getBytes());
                String encrypted_string = Base64.encodeToString(encryptedId, Base64.DEFAULT);
                requestParams.add(new BasicNameValuePair("sd", encrypted_string));

                encryptedId = cipher.encrypt(instituteCode.getBytes());
                encrypted_string = Base64.encodeToString(encryptedId, Base64.DEFAULT);
                requestParams.add(new BasicNameValuePair("icd", encrypted_string));

                // A body that is not a JSON object with an "autdev" array raises JSONException,
                // which the outer catch handles.
                jsonStr = hc.executeRequest(serviceUrl, 2, requestParams);

                JSONObject jsnobject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsnobject.getJSONArray("autdev");

                Log.e("aut1json",jsonStr);
                // An empty array adds nothing, yet the runnable below is still posted, with empty
                // lists.
                if (jsonArray.length() == 0) {
                } else {
                    if (jsonStr != null) {
                        try {
                            jsnobject = new JSONObject(jsonStr);
                            jsonArray = jsnobject.getJSONArray("autdev");

                            JSONObject row = null;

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


                                    // Keys are compared after decryption, and unrecognised keys
                                    // are ignored. A coordinate value that Double.parseDouble
                                    // rejects throws NumberFormatException. The inner Exception
                                    // catch logs it and ends the parse, keeping the points already
                                    // read.
                                    if (key.equals("mplt"))
                                        lat = Double.parseDouble(value);
                                    else if (key.equals("mplg"))
                                        lng = Double.parseDouble(value);
                                    else if (key.equals("bsn"))
                                        stopName = value;
                                    else if (key.equals("locdate"))
                                        dates.add(value);

                                    // once both coordinates are read, store the point and reset
                                    if((lat != 0.0) && (lng != 0.0)){
                                        // Trace: mplt "28.5" followed by mplg "77.1" stores (28.5,
                                        // 77.1) after the second pair. Key order does not matter
                                        // because the check runs after every pair. A coordinate of
                                        // exactly 0.0 never counts as read, so such a point is
                                        // never stored.
                                        LatLng latLngPoint = new LatLng(lat, lng);
                                        route.add(latLngPoint);

                                        // Only points completed during the first row become start
                                        // points.
                                        if(i==0) {
                                            startPoints.add(latLngPoint);

                                        }

                                        // Reset so the next point needs both coordinates again. A
                                        // row that supplies only one coordinate leaves it set, so
                                        // it pairs with the other coordinate from a later row.
                                        lat = 0.0;
                                        lng = 0.0;
                                    }
                                }

                            }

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
            // Posted on every path that reaches here, including empty results and caught errors,
            // so the UI step runs with whatever the lists hold.
            try {
                runOnUiThread(new GpsResultRunnable(this));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return 1;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }
    }
}
