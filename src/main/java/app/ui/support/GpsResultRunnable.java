package app.ui.support;

import com.nt.ecampusmzcet.GPSTracking;

public class GpsResultRunnable implements Runnable
{
    public final GPSTracking.MapLoadTask owner;
    public GpsResultRunnable(GPSTracking.MapLoadTask task) { owner = task; }

    /**
     * Hands the loaded route to the map: the activity's onMapReady draws it.
     */
    public void run() { owner.activity.mapFragment.getMapAsync(owner.activity); }
}
