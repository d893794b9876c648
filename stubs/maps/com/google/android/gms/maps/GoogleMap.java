// Stand-in for Google Maps (play-services-maps is not served): only what GPSTracking calls; no renderer.
// It keeps what it is given, so a caller can see what the screen would draw.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap
{
    public interface CancelableCallback
    {
        void onFinish();
        void onCancel();
    }

    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    public CameraUpdate movedCamera;
    public CameraUpdate animatedCamera;
    public int animateDurationMs;

    public void addMarker(MarkerOptions options) { markers.add(options); }

    public void addPolyline(PolylineOptions options) { polylines.add(options); }

    public void moveCamera(CameraUpdate update) { movedCamera = update; }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback)
    {
        animatedCamera = update;
        animateDurationMs = durationMs;
    }
}
