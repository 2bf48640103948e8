/*
 * Declares a getter and setter pair for each of thirteen cart-line fields, so any implementing
 * class exposes them through realmGet$ and realmSet$ methods; each setter takes the same type its
 * getter returns.
 */
package io.realm;

public interface MyCartDetailRealmProxyInterface {
    public long realmGet$goodsId();
    public void realmSet$goodsId(long value);
    public int realmGet$buyCount();
    public void realmSet$buyCount(int value);
    /**
     * Money amounts such as price and foodBoxPrice are doubles, so they carry binary
     * floating-point rounding rather than exact decimal cents.
     */
    public double realmGet$price();
    public void realmSet$price(double value);
    public String realmGet$nickName();
    public void realmSet$nickName(String value);
    public String realmGet$headLogo();
    public void realmSet$headLogo(String value);
    public long realmGet$productId();
    public void realmSet$productId(long value);
    public String realmGet$goodsName();
    public void realmSet$goodsName(String value);
    public double realmGet$foodBoxPrice();
    public void realmSet$foodBoxPrice(double value);
    public long realmGet$goodsCategoryId();
    public void realmSet$goodsCategoryId(long value);
    public String realmGet$goodsImage();
    public void realmSet$goodsImage(String value);
    public String realmGet$specDesc();
    public void realmSet$specDesc(String value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public long realmGet$shoppingCartDetailId();
    public void realmSet$shoppingCartDetailId(long value);
}
