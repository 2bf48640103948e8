/*
 * Declares getter and setter pairs for seven product fields, linking by id to a cart detail line,
 * a product and a specification value; stockCount and count are separate ints with no rule tying
 * them together.
 */
package io.realm;

public interface ProductRealmProxyInterface {
    public long realmGet$shoppingCartDetailId();
    public void realmSet$shoppingCartDetailId(long value);
    public int realmGet$stockCount();
    public void realmSet$stockCount(int value);
    public double realmGet$retailPrice();
    public void realmSet$retailPrice(double value);
    public int realmGet$count();
    public void realmSet$count(int value);
    public long realmGet$specificationValueId();
    public void realmSet$specificationValueId(long value);
    public long realmGet$productId();
    public void realmSet$productId(long value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
