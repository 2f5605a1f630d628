package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the Google Maps v2 Marker: a marker kept in its map's list until remove().
 */
public class Marker {
    private final MarkerOptions mOptions;
    private final List<Marker> mMarkers;

    public Marker(MarkerOptions options, List<Marker> markers) {
        mOptions = options;
        mMarkers = markers;
    }

    public void remove() {
        mMarkers.remove(this);
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getSnippet() {
        return mOptions.getSnippet();
    }
}
