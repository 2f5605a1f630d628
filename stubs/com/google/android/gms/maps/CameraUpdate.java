package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps v2 CameraUpdate: a new target (or null to keep it), and either a
 * zoom level to set or a step to add to the current one.
 */
public class CameraUpdate {
    final LatLng mTarget;
    final Float mZoom;
    final float mZoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        mTarget = target;
        mZoom = zoom;
        mZoomBy = zoomBy;
    }
}
