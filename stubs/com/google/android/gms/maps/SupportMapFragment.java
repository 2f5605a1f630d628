package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps v2 SupportMapFragment with the synchronous getMap(). It shows a
 * plain empty view; getMap() gives null until that view exists, then the same GoogleMap.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMap == null) {
            mMap = new GoogleMap();
        }
        return new FrameLayout(inflater.getContext());
    }

    public GoogleMap getMap() {
        return getView() != null ? mMap : null;
    }
}
