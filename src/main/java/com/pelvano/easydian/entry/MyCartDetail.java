/*
 * One cart line stored locally through Realm; extending RealmObject is what lets Realm persist and
 * query it. Each line holds the product, goods and category ids, display text, unit price, box
 * price and buy count. It also holds a copy of the owning user's userId, headLogo and nickName, so
 * user data repeats on every line of the same cart. shoppingCartDetailId is the primary key that
 * identifies a line. There are two constructors: an empty one and one that fills every field.
 */
package com.pelvano.easydian.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MyCartDetail extends RealmObject {

    /**
     * As the primary key, this value must be unique per stored object. Realm rejects a duplicate
     * on a plain insert, while copyToRealmOrUpdate overwrites the existing row. Two objects left
     * at the default 0 collide.
     */
    @PrimaryKey
    private long shoppingCartDetailId;
    private long productId;
    private long goodsId;
    private long goodsCategoryId;
    /**
     * Strings start as "" so that an unmanaged instance never returns null from these getters
     * unless a setter passes null.
     */
    private String goodsImage = "";
    private String goodsName = "";
    /**
     * price and foodBoxPrice are unit values only; no total is stored. A line total, for example
     * price 12.5 with buyCount 2 giving 25.0, has to be computed where it is needed.
     */
    private double price;
    private int buyCount;
    private String specDesc = "";
    private double foodBoxPrice;
    /**
     * These three fields are the same ones CartUser holds, copied onto every line.
     */
    private long userId;
    private String headLogo = "";
    private String nickName = "";


    /**
     * Realm requires a public no-argument constructor to create managed instances.
     */
    public MyCartDetail() {
    }

    /**
     * Assigns all thirteen fields in parameter order. Several neighbouring parameters share a
     * type, for example goodsId and goodsCategoryId, so a swapped argument still compiles.
     */
    public MyCartDetail(long shoppingCartDetailId, long productId,
                        long goodsId, long goodsCategoryId,
                        String goodsImage, String goodsName,
                        double price, int buyCount,
                        String specDesc, double foodBoxPrice,
                        long userId, String headLogo,
                        String nickName) {
        this.shoppingCartDetailId = shoppingCartDetailId;
        this.productId = productId;
        this.goodsId = goodsId;
        this.goodsCategoryId = goodsCategoryId;
        this.goodsImage = goodsImage;
        this.goodsName = goodsName;
        this.price = price;
        this.buyCount = buyCount;
        this.specDesc = specDesc;
        this.foodBoxPrice = foodBoxPrice;
        this.userId = userId;
        this.headLogo = headLogo;
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "MyCartDetail{" +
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
                ", userId=" + userId +
                ", headLogo='" + headLogo + '\'' +
                ", nickName='" + nickName + '\'' +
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

    /**
     * On a managed instance, this setter must run inside a Realm write transaction. On an
     * unmanaged instance it only sets the field.
     */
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHeadLogo() {
        return headLogo;
    }

    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
