/*
 * Holds one order's buyer, shop, payment and product-line data as plain fields behind getters and
 * setters. The no-argument constructor fills every String with "" and products with an empty list,
 * so a freshly built Order gives no null Strings or list. As a Parcelable it writes and reads only
 * mallOrderId and tradeNo, in that order. An Order rebuilt from a Parcel therefore has null
 * Strings, a null products list and zero numbers everywhere else. toString prints most fields,
 * with each product rendered by ProductData.toString.
 */
package com.pelvano.easydian.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable {
    /**
     * Kept as a raw long, unlike the String time fields. Nothing in the default constructor sets
     * it, so it starts at 0, and it is not carried through a Parcel.
     */
    private long closeStamp;
    // 客户地址
    private String buyerAddress;
    // 客户备注
    private String buyerMark;
    // 客户姓名
    private String buyerName;
    // 客户电话
    private String buyerPhone;
    private long buyerUserId;
    // 下单时间
    private String createTime;
    private String deliveryMethod;
    private String deliveryTime;
    /**
     * Each entry is a ProductData. The default constructor makes it an empty ArrayList; the Parcel
     * constructor leaves it null.
     */
    private List<ProductData> products;
    private long shopId;
    private String shopLogo;

    private String shopName;
    // 订单号
    private String tradeNo;
    // 平台订单ID
    private long mallOrderId;
    // 订单状态
    private int orderStatus;
    // 订单类别
    private int orderCategory;

    //联系店铺电话
    private String shopTel;

    /**
     * Starts at 0 in both constructors. As a double it can carry binary rounding, so a value such
     * as 0.1 + 0.2 is stored as 0.30000000000000004.
     */
    private double payMoney;

    private String productSubject;

    private int payInterfacePartyType;

    private String payTime;

    private String confirmTime;

    private double distributionPrice;

    private String qrCodeValue;

    /**
     * Numeric fields not listed here (buyerUserId, shopId, mallOrderId, orderStatus,
     * orderCategory, payInterfacePartyType, distributionPrice, closeStamp) keep Java's default of
     * 0.
     */
    public Order() {
        buyerAddress = "";
        buyerMark = "";
        buyerName = "";
        buyerPhone = "";
        createTime = "";
        deliveryMethod = "";
        deliveryTime = "";
        products = new ArrayList<>();
        shopLogo = "";
        shopName = "";
        tradeNo = "";
        shopTel = "";
        payMoney = 0;
        productSubject = "";
        payTime = "";
        confirmTime = "";
        qrCodeValue = "";
    }

    /**
     * Reads in exactly the order writeToParcel writes: the long first, then the String. Changing
     * the order on only one side would misread the data. Every other field keeps its Java default,
     * so getters such as getBuyerName or getProducts return null on an Order built here.
     */
    protected Order(Parcel in) {
        this.mallOrderId = in.readLong();
        this.tradeNo = in.readString();
    }

    /**
     * Android looks up this static field to rebuild Orders from a Parcel; each call goes through
     * the Parcel constructor.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new Order[size];
        }
    };

    @Override
    public String toString() {
        // mallOrderId is not included in this string; closeStamp comes last.
        return "Order{" +
                "buyerAddress='" + buyerAddress + '\'' +
                ", buyerMark='" + buyerMark + '\'' +
                ", buyerName='" + buyerName + '\'' +
                ", buyerPhone='" + buyerPhone + '\'' +
                ", buyerUserId=" + buyerUserId +
                ", createTime='" + createTime + '\'' +
                ", deliveryMethod='" + deliveryMethod + '\'' +
                ", deliveryTime='" + deliveryTime + '\'' +
                ", products=" + products +
                ", shopId=" + shopId +
                ", shopLogo='" + shopLogo + '\'' +
                ", shopName='" + shopName + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", orderStatus=" + orderStatus +
                ", orderCategory=" + orderCategory +
                ", shopTel='" + shopTel + '\'' +
                ", payMoney=" + payMoney +
                ", productSubject='" + productSubject + '\'' +
                ", payInterfacePartyType=" + payInterfacePartyType +
                ", payTime='" + payTime + '\'' +
                ", confirmTime='" + confirmTime + '\'' +
                ", distributionPrice=" + distributionPrice +
                ", qrCodeValue='" + qrCodeValue + '\'' +
                ", closeStamp=" + closeStamp +
                '}';
    }

    public long getMallOrderId() {
        return mallOrderId;
    }

    public void setMallOrderId(long mallOrderId) {
        this.mallOrderId = mallOrderId;
    }

    public String getBuyerAddress() {
        return buyerAddress;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }

    public String getBuyerMark() {
        return buyerMark;
    }

    public void setBuyerMark(String buyerMark) {
        this.buyerMark = buyerMark;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public long getBuyerUserId() {
        return buyerUserId;
    }

    public void setBuyerUserId(long buyerUserId) {
        this.buyerUserId = buyerUserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public List<ProductData> getProducts() {
        return products;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getProducts.
     */
    public void setProducts(List<ProductData> products) {
        this.products = products;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(int orderCategory) {
        this.orderCategory = orderCategory;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }


    /**
     * Stores any int unchecked; no range of allowed statuses is enforced here.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getProductSubject() {
        return productSubject;
    }

    public void setProductSubject(String productSubject) {
        this.productSubject = productSubject;
    }

    public int getPayInterfacePartyType() {
        return payInterfacePartyType;
    }

    public void setPayInterfacePartyType(int payInterfacePartyType) {
        this.payInterfacePartyType = payInterfacePartyType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public double getDistributionPrice() {
        return distributionPrice;
    }

    public void setDistributionPrice(double distributionPrice) {
        this.distributionPrice = distributionPrice;
    }

    public String getQrCodeValue() {
        return qrCodeValue;
    }

    public void setQrCodeValue(String qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
    }

    public long getCloseStamp() {
        return closeStamp;
    }

    public void setCloseStamp(long closeStamp) {
        this.closeStamp = closeStamp;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two fields are written, long before String; the Parcel constructor must read
        // them in the same order.
        dest.writeLong(this.mallOrderId);
        dest.writeString(this.tradeNo);
    }
}
