/*
 * Data holder for one goods category of a shop: category id, shop id and categoryName. It can be
 * built empty for later setters or all at once through the three-argument constructor.
 */
package com.pelvano.easydian.entry;

public class FoodType {

    private long goodsCategoryId;
    private long shopId;
    /**
     * Unlike the other entities, this string has no "" default. It stays null unless set, and
     * toString then prints categoryName='null'.
     */
    private String categoryName;

    /**
     * Leaves both ids at 0 and categoryName null until the setters run.
     */
    public FoodType() {
    }

    public FoodType(long goodsCategoryId, long shopId, String categoryName) {
        this.goodsCategoryId = goodsCategoryId;
        this.shopId = shopId;
        this.categoryName = categoryName;
    }

    @Override
    public String toString() {
        return "FoodType{" +
                "goodsCategoryId=" + goodsCategoryId +
                ", shopId=" + shopId +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }

    public long getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(long goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
