/*
 * Data holder for one goods item in a shop. It groups ids (goods, shop, category), display
 * strings, prices, sales and stock counts, and two lists: products and product specifications. A
 * cart count and a cart detail id sit on the same object, so a single instance can describe both
 * the catalogue item and its line in a cart. The strings start as "", the numbers start at zero,
 * and both lists start as empty ArrayLists. As a result, getters return non-null values until a
 * setter passes null. No method computes or checks anything; values stay as they were set.
 */
package com.pelvano.easydian.entry;

import java.util.ArrayList;
import java.util.List;

public class Food {

    private String goodsImage = "";
    private String goodsImages = "";
    private String goodsDescription = "";
    /**
     * Prices are doubles, so any sums made from them carry binary rounding. For example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double costPrice = 0;
    private double retailPrice = 0;
    /**
     * The field is named monthlySales, but its accessors are getMonthSale and setMonthSale, and
     * toString labels it monthSale. A rename has to cover all three names.
     */
    private int monthlySales; //月销售额
    private long goodsCategoryId;
    private long goodsId;
    private long shopId;
    private int likeNum;
    private int totalStockCount; //总库存
    private double foodBoxPrice;
    private String goodsName = "";
    /**
     * Both lists start empty so that iteration is safe before any data arrives. The setters store
     * the given reference as-is and may replace it with null.
     */
    private List<Product> productList = new ArrayList<>();
    private List<ProductSpec> productSpecifications = new ArrayList<>();
    private String goodsCategoryName = "";//分类名称

    /**
     * hasProduct and saleStatus are plain ints. No value range is enforced here.
     */
    private int hasProduct;
    private int saleStatus;
    private String tags = "";


    /**
     * count and shoppingCartDetailId, like goodsCategoryName, are left out of toString. Logs of
     * this object therefore do not show cart state.
     */
    private int count;//购物车数量
    private long shoppingCartDetailId;

    /**
     * The product and specification lists are printed through their own toString, so each Product
     * and ProductSpec appears as it renders itself.
     */
    @Override
    public String toString() {
        return "Food{" +
                "goodsId=" + goodsId +
                ", shopId=" + shopId +
                ", goodsCategoryId=" + goodsCategoryId +
                ", goodsName='" + goodsName + '\'' +
                ", goodsImage='" + goodsImage + '\'' +
                ", goodsImages='" + goodsImages + '\'' +
                ", goodsDescription='" + goodsDescription + '\'' +
                ", costPrice=" + costPrice +
                ", retailPrice=" + retailPrice +
                ", monthSale=" + monthlySales +
                ", likeNum=" + likeNum +
                ", totalStockCount=" + totalStockCount +
                ", foodBoxPrice=" + foodBoxPrice +
                ", productList=" + productList +
                ", productSpecifications=" + productSpecifications +
                ", hasProduct=" + hasProduct +
                ", saleStatus=" + saleStatus +
                ", tags='" + tags + '\'' +
                '}';
    }

    public double getFoodBoxPrice() {
        return foodBoxPrice;
    }

    public void setFoodBoxPrice(double foodBoxPrice) {
        this.foodBoxPrice = foodBoxPrice;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(long goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsImages() {
        return goodsImages;
    }

    public void setGoodsImages(String goodsImages) {
        this.goodsImages = goodsImages;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public int getMonthSale() {
        return monthlySales;
    }

    public void setMonthSale(int monthSale) {
        this.monthlySales = monthSale;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getTotalStockCount() {
        return totalStockCount;
    }

    public void setTotalStockCount(int totalStockCount) {
        this.totalStockCount = totalStockCount;
    }

    public List<Product> getProductList() {
        return productList;
    }

    /**
     * Replaces the list reference rather than copying into the existing list. Code holding the old
     * list keeps the old contents.
     */
    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public List<ProductSpec> getProductSpecifications() {
        return productSpecifications;
    }

    public void setProductSpecifications(List<ProductSpec> productSpecifications) {
        this.productSpecifications = productSpecifications;
    }

    public int getCount() {
        return count;
    }

    /**
     * Accepts any int, including zero or a negative value; no bound is checked.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getGoodsCategoryName() {
        return goodsCategoryName;
    }

    public void setGoodsCategoryName(String goodsCategoryName) {
        this.goodsCategoryName = goodsCategoryName;
    }

    public long getShoppingCartDetailId() {
        return shoppingCartDetailId;
    }

    public void setShoppingCartDetailId(long shoppingCartDetailId) {
        this.shoppingCartDetailId = shoppingCartDetailId;
    }

    public int getHasProduct() {
        return hasProduct;
    }

    public void setHasProduct(int hasProduct) {
        this.hasProduct = hasProduct;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
