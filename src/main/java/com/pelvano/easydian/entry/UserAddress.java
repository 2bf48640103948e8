/*
 * Data holder for a delivery address; its setters store values unchecked, so the "" defaults last
 * only until a null is set.
 */
package com.pelvano.easydian.entry;

import java.io.Serializable;

/**
 * A delivery address. Coordinates are decimal strings, as the map screens pass them. distance is
 * filled in on the phone only, from the current position. Serializable, as it travels in intents.
 */
public class UserAddress implements Serializable {

    /**
     * Stays 0 for an address built on the phone until one is set; AddAddressApi sends the other
     * fields without an id.
     */
    private long userAddressId;
    private String name = "";
    private String phone = "";
    private String address = "";
    private String doorNum = "";
    /**
     * Kept as text, so the "" default must be checked before parsing; Double.parseDouble("")
     * throws.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * 1 male, 0 female.
     */
    private int sex;
    /**
     * Starts at 0, so an address whose distance was never computed looks like one at the current
     * position.
     */
    private float distance;

    public long getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(long userAddressId) {
        this.userAddressId = userAddressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDoorNum() {
        return doorNum;
    }

    public void setDoorNum(String doorNum) {
        this.doorNum = doorNum;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Any int is stored; only 1 and 0 have a meaning here.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
