// Stand-in for the map library's camera change factory (the real map library needs device native
// code); the calls the app makes.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Builds camera changes.
 */
public class CameraUpdateFactory {

    /** Moves the centre, keeping the zoom. */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    /** Sets the zoom, keeping the centre. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
