package com.pelvano.easydian.db;

import com.pelvano.easydian.entry.UserInfo;

import io.realm.Realm;

/**
 * The logged-in user's profile kept in Realm, one record per user name.
 */
public class UserInfoDb {

    private final Realm realm;

    public UserInfoDb(Realm realm) {
        this.realm = realm;
    }

    /**
     * Saves userInfo, replacing the record of the same user name.
     */
    public void saveUserInfo(UserInfo userInfo) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(userInfo);
        realm.commitTransaction();
    }

    /**
     * The record of userName, or null when there is none (no user logged in).
     */
    public UserInfo getUserInfo(String userName) {
        if (userName == null || userName.isEmpty()) {
            return null;
        }
        return realm.where(UserInfo.class).equalTo("userName", userName).findFirst();
    }

    /**
     * Removes the record of userName, if any.
     */
    public void deleteUserInfo(String userName) {
        if (userName == null) {
            return;
        }
        realm.beginTransaction();
        realm.where(UserInfo.class).equalTo("userName", userName).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }
}
