// Stand-in for Google Maps (play-services-maps is not served): only what GPSTracking calls; no renderer.
package com.google.android.gms.maps.model;

/** An icon, kept as the drawable resource it was made from. */
public final class BitmapDescriptor
{
    public final int resourceId;

    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }
}
