// Stand-in for the map controller (the real map library needs device native code): it keeps the
// camera and answers projections from it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * The map shown by a MapView.
 */
public class AMap {
    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);

    AMap(MapView view) {
        this.view = view;
    }

    /** No indoor maps here. */
    public void showIndoorMap(boolean show) {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(view, camera);
    }
}
