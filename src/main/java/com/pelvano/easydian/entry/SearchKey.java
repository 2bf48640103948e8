/*
 * Stores a search term as a Realm object keyed by the term's text, with an id and a creation-time
 * string.
 */
package com.pelvano.easydian.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SearchKey extends RealmObject {
    /**
     * The text itself is the primary key, so two SearchKeys with the same text refer to one stored
     * row.
     */
    @PrimaryKey
    private String key;
    private long id;
    private String createTime;

    public SearchKey() {
        key = "";
        id = 0;
        createTime = "";
    }

    /**
     * Resets all three fields, then overwrites key, so id stays 0; a null argument is stored as
     * null.
     */
    public SearchKey(String key) {
        this.key = "";
        this.id = 0;
        this.createTime = "";
        this.key = key;
    }

    /**
     * Same as the one-argument form, but also keeps createTime.
     */
    public SearchKey(String key, String createTime) {
        this.key = "";
        this.id = 0;
        this.createTime = "";
        this.key = key;
        this.createTime = createTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
