// Stand-in for the map services' reverse-geocoding request (the real services ask their maker's
// servers).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * A point to look up. The radius (metres) and coordinate type are accepted and not used: the
 * answer is the nearest place's address.
 */
public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
