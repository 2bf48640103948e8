// Stand-in for the map library's utilities (the real map library needs device native code).
package com.amap.api.maps;

import com.amap.api.Places;
import com.amap.api.maps.model.LatLng;

/**
 * Map helpers.
 */
public class AMapUtils {

    /** Straight-line (great-circle) distance in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
