package com.pelvano.easydian.entry;

import java.io.Serializable;

/**
 * A nearby place: its name as the address and its coordinates. Serializable, as it travels in
 * intents.
 */
public class LocationInfo implements Serializable {

    private String address = "";
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
