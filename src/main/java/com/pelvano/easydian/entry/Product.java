/*
 * Stores a product as a Realm object keyed by productId. It holds a retail price, a stock count,
 * the chosen specification value id and text, a count, and a shopping-cart detail id. Realm needs
 * the public no-argument constructor, which sets every field except shoppingCartDetailId to zero
 * or "". Because Product extends RealmObject, managed instances should be read and written through
 * the getters and setters.
 */
package com.pelvano.easydian.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Product extends RealmObject {
    // 商品ID
    @PrimaryKey
    private long productId;
    // 价格
    private double retailPrice;
    private int stockCount;
    // 规格值ID
    private long specificationValueId;
    // 规格值
    private String value;
    // 数量
    private int count;
    /**
     * Not set in the constructor, so it keeps Java's default of 0 until setShoppingCartDetailId is
     * called.
     */
    private long shoppingCartDetailId;

    /**
     * Two Products that both keep productId 0 would share the same primary key.
     */
    public Product() {
        this.productId = 0;
        this.retailPrice = 0;
        this.stockCount = 0;
        this.specificationValueId = 0;
        this.value = "";
        this.count = 0;
    }

    @Override
    public String toString() {
        // The spec text in value is not printed, only the ids and numbers.
        return "Product{" +
                "productId=" + productId +
                ", retailPrice=" + retailPrice +
                ", stockCount=" + stockCount +
                ", specificationValueId=" + specificationValueId +
                ", count=" + count +
                ", shoppingCartDetailId=" + shoppingCartDetailId +
                '}';
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public long getSpecificationValueId() {
        return specificationValueId;
    }

    public void setSpecificationValueId(long specificationValueId) {
        this.specificationValueId = specificationValueId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getShoppingCartDetailId() {
        return shoppingCartDetailId;
    }

    public void setShoppingCartDetailId(long shoppingCartDetailId) {
        this.shoppingCartDetailId = shoppingCartDetailId;
    }

}
