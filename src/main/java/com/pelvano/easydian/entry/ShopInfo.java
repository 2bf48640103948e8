/*
 * Data holder for a shop, with getters and setters and no checks. Coordinates arrive as decimal
 * strings and stay strings here, so any distance work must parse them first. The "" defaults hold
 * only until a setter is given null. toString shows just the id, name, score, sales, open flag and
 * service tags.
 */
package com.pelvano.easydian.entry;

import java.io.Serializable;

/**
 * A shop as listed and as shown on its own pages. Strings default to "" because the screens call
 * isEmpty on them. Serializable, as ShopActivity receives it in an intent.
 */
public class ShopInfo implements Serializable {

    private long shopId;
    private String shopName = "";
    private String shopLogo = "";
    private String bannerImage = "";
    /**
     * Comma-separated image URLs.
     */
    private String shopImages = "";
    private String shopNotice = "";
    private String shopAddress = "";
    private String businessHours = "";
    /**
     * A float score as received; nothing here limits its range.
     */
    private float shopScore;
    private int monthlySales;
    /**
     * The minimum order total for delivery.
     */
    private double toSendPrice;
    private double distributionPrice;
    /**
     * 1 while the shop is open, 0 when it is not.
     */
    private int isBusiness;
    /**
     * Stored as text; Double.parseDouble on the "" default throws NumberFormatException, so a shop
     * whose coordinates were never set must be checked before parsing.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * The delivery range in kilometres.
     */
    private int sendScope;
    /**
     * "1" delivery, "2" dine-in, "1,2" both.
     */
    private String edcfuncTags = "";

    /**
     * Only six fields are printed, enough to tell shops apart in logs by id.
     */
    @Override
    public String toString() {
        return "ShopInfo{" +
                "shopId=" + shopId +
                ", shopName='" + shopName + '\'' +
                ", shopScore=" + shopScore +
                ", monthlySales=" + monthlySales +
                ", isBusiness=" + isBusiness +
                ", edcfuncTags='" + edcfuncTags + '\'' +
                '}';
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getShopImages() {
        return shopImages;
    }

    public void setShopImages(String shopImages) {
        // Splitting the "" default on commas with String.split gives one empty element, not none,
        // so an empty list needs its own check.
        this.shopImages = shopImages;
    }

    public String getShopNotice() {
        return shopNotice;
    }

    public void setShopNotice(String shopNotice) {
        this.shopNotice = shopNotice;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public float getShopScore() {
        return shopScore;
    }

    public void setShopScore(float shopScore) {
        this.shopScore = shopScore;
    }

    public int getMonthlySales() {
        return monthlySales;
    }

    public void setMonthlySales(int monthlySales) {
        this.monthlySales = monthlySales;
    }

    public double getToSendPrice() {
        return toSendPrice;
    }

    public void setToSendPrice(double toSendPrice) {
        this.toSendPrice = toSendPrice;
    }

    public double getDistributionPrice() {
        return distributionPrice;
    }

    public void setDistributionPrice(double distributionPrice) {
        this.distributionPrice = distributionPrice;
    }

    /**
     * Returns the raw flag; nothing here maps it to a boolean, so callers compare it with 1
     * themselves.
     */
    public int getIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(int isBusiness) {
        this.isBusiness = isBusiness;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getSendScope() {
        return sendScope;
    }

    /**
     * Whole kilometres only: being an int, a range such as 2.5 km cannot be stored.
     */
    public void setSendScope(int sendScope) {
        this.sendScope = sendScope;
    }

    public String getEdcfuncTags() {
        return edcfuncTags;
    }

    /**
     * Takes the tag string as sent; a shop offering both services has "1,2", so testing
     * equals("1") is false for it and the string must be split or searched.
     */
    public void setEdcfuncTags(String edcfuncTags) {
        this.edcfuncTags = edcfuncTags;
    }
}
