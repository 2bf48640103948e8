// Stand-in for the map library's camera state (the real map library needs device native code).
package com.amap.api.maps.model;

/**
 * Where the map looks: the centre point and the zoom level.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
