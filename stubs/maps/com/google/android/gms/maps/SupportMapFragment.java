// Stand-in for Google Maps (play-services-maps is not served): only what GPSTracking calls; no renderer.
// Its view is a plain empty View; its one GoogleMap keeps what the screen would draw.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment
{
    public final GoogleMap map = new GoogleMap();

    public SupportMapFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new View(inflater.getContext());
    }

    /** Hands the map to the callback at once. */
    public void getMapAsync(OnMapReadyCallback callback)
    {
        callback.onMapReady(map);
    }
}
