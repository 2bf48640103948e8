// Stand-in for the location library's fix (the real client needs the device and its maker's
// servers); the fields the app reads.
package com.amap.api.location;

/**
 * One location fix with its address parts; error code 0 means success.
 */
public class AMapLocation {
    private final double latitude, longitude;
    private final String address, province, city, district;

    public AMapLocation(double latitude, double longitude, String address, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getAccuracy() {
        return 10f;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
