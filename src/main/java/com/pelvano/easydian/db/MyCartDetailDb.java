package com.pelvano.easydian.db;

import com.pelvano.easydian.activity.BaseActivity;
import com.pelvano.easydian.entry.MyCartDetail;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The local copy of the open shop's cart lines in Realm, every diner's lines together, one
 * record per cart line id.
 */
public class MyCartDetailDb {

    private final Realm realm;

    public MyCartDetailDb(Realm realm) {
        this.realm = realm;
    }

    /**
     * Saves a line, replacing the one with the same line id.
     */
    public void saveCartDetail(MyCartDetail detail) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(detail);
        realm.commitTransaction();
    }

    /**
     * The line with this id, or null.
     */
    public MyCartDetail getMyCartDetail(long shoppingCartDetailId) {
        return realm.where(MyCartDetail.class).equalTo("shoppingCartDetailId", shoppingCartDetailId).findFirst();
    }

    /**
     * A line of the logged-in user (BaseActivity.userId), whose user fields a new line of that
     * user copies. With no line of that user yet, a line carrying only that user id.
     */
    public MyCartDetail getMyCartDetailBuyUserId() {
        MyCartDetail detail = realm.where(MyCartDetail.class).equalTo("userId", BaseActivity.userId).findFirst();
        if (detail == null) {
            detail = new MyCartDetail();
            detail.setUserId(BaseActivity.userId);
        }
        return detail;
    }

    /**
     * Every stored line, of all diners.
     */
    public List<MyCartDetail> getMyCartDetailList() {
        return new ArrayList<>(realm.where(MyCartDetail.class).findAll());
    }

    /**
     * Sets the count of the line with this id, if it is stored.
     */
    public void updateCount(int buyCount, long shoppingCartDetailId) {
        realm.beginTransaction();
        MyCartDetail detail = realm.where(MyCartDetail.class).equalTo("shoppingCartDetailId", shoppingCartDetailId).findFirst();
        if (detail != null) {
            detail.setBuyCount(buyCount);
        }
        realm.commitTransaction();
    }

    /**
     * Removes the line with this id.
     */
    public void deleteCartDetail(long shoppingCartDetailId) {
        realm.beginTransaction();
        realm.where(MyCartDetail.class).equalTo("shoppingCartDetailId", shoppingCartDetailId).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Removes every line.
     */
    public void deleteAllCart() {
        realm.beginTransaction();
        realm.where(MyCartDetail.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }
}
