// Stand-in for Google Maps (play-services-maps is not served): only what GPSTracking calls; no renderer.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new centre (target) or a new zoom level (zoom, when target is null). */
public final class CameraUpdate
{
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }
}
