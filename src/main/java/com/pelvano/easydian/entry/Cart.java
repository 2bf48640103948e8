package com.pelvano.easydian.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop cart: its id, the table it belongs to for a dine-in order, and one CartUser per diner
 * with that diner's lines. A code 17 answer yields a Cart that carries only msg, the trade number
 * of the order the table already has.
 */
public class Cart {

    private long shoppingCartId;
    /**
     * Null until a table is known; PlaceOrderActivity asks for it when it is null.
     */
    private String tableName;
    private List<CartUser> shoppingCartUser = new ArrayList<>();
    /**
     * Null except in the code 17 answer.
     */
    private String msg;

    @Override
    public String toString() {
        return "Cart{" +
                "shoppingCartId=" + shoppingCartId +
                ", tableName='" + tableName + '\'' +
                ", shoppingCartUser=" + shoppingCartUser +
                ", msg='" + msg + '\'' +
                '}';
    }

    public long getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<CartUser> getShoppingCartUser() {
        return shoppingCartUser;
    }

    public void setShoppingCartUser(List<CartUser> shoppingCartUser) {
        this.shoppingCartUser = shoppingCartUser;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
