package com.pelvano.easydian.db;

import com.pelvano.easydian.entry.SearchKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.realm.Realm;

/**
 * The search history kept in Realm, one record per search text.
 */
public class SearchKeyDb {

    private final Realm realm;

    public SearchKeyDb(Realm realm) {
        this.realm = realm;
    }

    /**
     * Saves a search; searching the same text again only updates its time.
     */
    public void saveKey(SearchKey searchKey) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(searchKey);
        realm.commitTransaction();
    }

    /**
     * The history, latest search first. createTime is "yyyy-MM-dd HH:mm:ss", so text order is
     * time order.
     */
    public List<SearchKey> getKeys() {
        List<SearchKey> keys = new ArrayList<>(realm.where(SearchKey.class).findAll());
        Collections.sort(keys, new Comparator<SearchKey>() {
            @Override
            public int compare(SearchKey o1, SearchKey o2) {
                String t1 = o1.getCreateTime() == null ? "" : o1.getCreateTime();
                String t2 = o2.getCreateTime() == null ? "" : o2.getCreateTime();
                return t2.compareTo(t1);
            }
        });
        return keys;
    }

    /**
     * Clears the history.
     */
    public void deleteKeys() {
        realm.beginTransaction();
        realm.where(SearchKey.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }
}
