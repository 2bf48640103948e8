/*
 * Describes one purchased line inside an Order's products list: quantity, image, name, spec text,
 * transaction price and box fee. It is a plain object, neither a RealmObject nor Parcelable, so it
 * does not travel with an Order through a Parcel. The constructor sets Strings to "" and numbers
 * to 0.
 */
package com.pelvano.easydian.entry;

public class ProductData {

    /**
     * Order.toString calls this for each element of its products list.
     */
    @Override
    public String toString() {
        return "ProductData{" +
                "buyCount=" + buyCount +
                ", goodsImage='" + goodsImage + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", specDesc='" + specDesc + '\'' +
                ", turnoverPrice=" + turnoverPrice +
                ", foodBoxPrice=" + foodBoxPrice +
                '}';
    }

    // 购买数量
    private int buyCount;
    // 商品图片
    private String goodsImage;
    // 商品名称
    private String goodsName;
    // 商品规格
    private String specDesc;
    // 交易价格
    private double turnoverPrice;
    // 餐盒费
    private double foodBoxPrice;

    /**
     * All Strings start as "", so getters return non-null until a setter stores null.
     */
    public ProductData() {
        buyCount = 0;
        goodsName = "";
        specDesc = "";
        goodsImage = "";
        turnoverPrice = 0;
        foodBoxPrice = 0;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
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

    public String getSpecDesc() {
        return specDesc;
    }

    public void setSpecDesc(String specDesc) {
        this.specDesc = specDesc;
    }

    public double getTurnoverPrice() {
        return turnoverPrice;
    }

    /**
     * Stores the line price as given; nothing here multiplies it by buyCount or adds foodBoxPrice.
     */
    public void setTurnoverPrice(double turnoverPrice) {
        this.turnoverPrice = turnoverPrice;
    }

    public double getFoodBoxPrice() {
        return foodBoxPrice;
    }

    public void setFoodBoxPrice(double foodBoxPrice) {
        this.foodBoxPrice = foodBoxPrice;
    }
}
