// Stand-in for Google Maps (play-services-maps is not served): only what GPSTracking calls; no renderer.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions
{
    private final List<LatLng> points = new ArrayList<LatLng>();
    private float width = 10.0F;
    private int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> points)
    {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) { this.width = width; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public List<LatLng> getPoints() { return points; }

    public float getWidth() { return width; }

    public int getColor() { return color; }
}
