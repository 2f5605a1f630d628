package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps v2 MarkerOptions: the title, position and snippet of a marker to add.
 */
public class MarkerOptions {
    private String mTitle;
    private LatLng mPosition;
    private String mSnippet;

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
