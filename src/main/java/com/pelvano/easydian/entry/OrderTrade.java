package com.pelvano.easydian.entry;

/**
 * The answer to placing an order: the trade number that the payment screen takes.
 */
public class OrderTrade {

    private String tradeNo = "";

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
