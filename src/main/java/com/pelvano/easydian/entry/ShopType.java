package com.pelvano.easydian.entry;

import java.io.Serializable;

/**
 * A shop category on the home page. Serializable, as it travels to the search results screen.
 */
public class ShopType implements Serializable {

    private long shopCategoryId;
    private String categoryName = "";
    private String categoryImage = "";

    public long getShopCategoryId() {
        return shopCategoryId;
    }

    public void setShopCategoryId(long shopCategoryId) {
        this.shopCategoryId = shopCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
