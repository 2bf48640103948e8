// Stand-in for the map library's coordinate (the real map library needs device native code);
// only what the app reads.
package com.amap.api.maps.model;

/**
 * A latitude/longitude pair, latitude first.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
