// Stand-in for the map services' input tip (the real services ask their maker's servers).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * One suggested place for typed text.
 */
public class Tip {
    private final String name, address, district;
    private final LatLonPoint point;

    public Tip(String name, String address, String district, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.district = district;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    /** The street address. */
    public String getAddress() {
        return address;
    }

    /** Province, city and district run together. */
    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
