// Stand-in for the map services' place result (the real services ask their maker's servers); the
// fields the app reads.
package com.amap.api.services.core;

/**
 * One place found by a search.
 */
public class PoiItem {
    private final String title;
    private final LatLonPoint point;

    public PoiItem(String title, LatLonPoint point) {
        this.title = title;
        this.point = point;
    }

    /** The place's name. */
    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
