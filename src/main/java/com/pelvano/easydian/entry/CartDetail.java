/*
 * Plain data for one cart line, with no logic beyond field access. Strings start as "" so a line
 * built empty never gives null names or images, but the setters and the full constructor store
 * whatever they are given, null included. toString writes every field, for logging.
 */
package com.pelvano.easydian.entry;

/**
 * One line of a diner's cart: a goods item, the chosen product (0 for goods without specs), its
 * unit price and the count bought.
 */
public class CartDetail {

    /**
     * Identifies the line; MyCartDetailDb finds, updates and deletes its stored lines by a field
     * of this same name.
     */
    private long shoppingCartDetailId;
    private long productId;
    private long goodsId;
    private long goodsCategoryId;
    private String goodsImage = "";
    private String goodsName = "";
    /**
     * Price of one item; buyCount says how many, and foodBoxPrice is kept apart from it.
     */
    private double price;
    /**
     * Neither the field nor setBuyCount checks the range, so zero or negative counts are stored as
     * given.
     */
    private int buyCount;
    private String specDesc = "";
    private double foodBoxPrice;

    /**
     * Leaves ids, prices and the count at 0 and strings at "", so with productId 0 the line reads
     * as goods without specs.
     */
    public CartDetail() {
    }

    /**
     * Sets every field in declaration order, as MyCartDetail's constructor does without the user.
     */
    public CartDetail(long shoppingCartDetailId, long productId,
                      long goodsId, long goodsCategoryId,
                      String goodsImage, String goodsName,
                      double price, int buyCount,
                      String specDesc, double foodBoxPrice) {
        this.shoppingCartDetailId = shoppingCartDetailId;
        this.productId = productId;
        this.goodsId = goodsId;
        this.goodsCategoryId = goodsCategoryId;
        // Arguments are stored as passed, so a null here replaces the "" default.
        this.goodsImage = goodsImage;
        this.goodsName = goodsName;
        this.price = price;
        this.buyCount = buyCount;
        this.specDesc = specDesc;
        this.foodBoxPrice = foodBoxPrice;
    }

    @Override
    public String toString() {
        return "CartDetail{" +
                "shoppingCartDetailId=" + shoppingCartDetailId +
                ", productId=" + productId +
                ", goodsId=" + goodsId +
                ", goodsCategoryId=" + goodsCategoryId +
                ", goodsImage='" + goodsImage + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", price=" + price +
                ", buyCount=" + buyCount +
                ", specDesc='" + specDesc + '\'' +
                ", foodBoxPrice=" + foodBoxPrice +
                '}';
    }

    public long getShoppingCartDetailId() {
        return shoppingCartDetailId;
    }

    public void setShoppingCartDetailId(long shoppingCartDetailId) {
        this.shoppingCartDetailId = shoppingCartDetailId;
    }

    public long getProductId() {
        return productId;
    }

    /**
     * 0 marks goods without specs, so a real product id must be set for goods that have them.
     */
    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(long goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getSpecDesc() {
        return specDesc;
    }

    public void setSpecDesc(String specDesc) {
        this.specDesc = specDesc;
    }

    public double getFoodBoxPrice() {
        return foodBoxPrice;
    }

    public void setFoodBoxPrice(double foodBoxPrice) {
        this.foodBoxPrice = foodBoxPrice;
    }
}
