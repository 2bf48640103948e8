// Stand-in for the map library's screen/map projection (the real map library needs device native
// code): a Web Mercator scale around the camera centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Converts points of the map view (pixels, its centre being the camera target) to coordinates.
 */
public class Projection {
    private final MapView view;
    private final CameraPosition camera;

    Projection(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public LatLng fromScreenLocation(Point point) {
        double lat = camera.target.latitude;
        // Metres per pixel at this zoom and latitude; 111320 m per degree.
        double mpp = 156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, camera.zoom);
        double dx = point.x - view.getWidth() / 2.0;
        double dy = point.y - view.getHeight() / 2.0;
        return new LatLng(lat - dy * mpp / 111320.0,
                camera.target.longitude + dx * mpp / (111320.0 * Math.cos(Math.toRadians(lat))));
    }
}
