/*
 * Stores one specification value text as a Realm object, keyed by its own value id and linked to
 * its parent specification id.
 */
package com.pelvano.easydian.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SpecValue extends RealmObject {
    /**
     * Not a key, so many SpecValue rows can share one productSpecificationId.
     */
    private long productSpecificationId;
    @PrimaryKey
    private long productSpecificationValueId;
    private String value;

    /**
     * Only value is set; both ids keep Java's default of 0 until their setters run.
     */
    public SpecValue() {
        this.value = "";
    }

    @Override
    public String toString() {
        return "SpecValue{" +
                "productSpecificationId=" + productSpecificationId +
                ", productSpecificationValueId=" + productSpecificationValueId +
                ", value='" + value + '\'' +
                '}';
    }

    public long getProductSpecificationId() {
        return productSpecificationId;
    }

    public void setProductSpecificationId(long productSpecificationId) {
        this.productSpecificationId = productSpecificationId;
    }

    public long getProductSpecificationValueId() {
        return productSpecificationValueId;
    }

    public void setProductSpecificationValueId(long productSpecificationValueId) {
        this.productSpecificationValueId = productSpecificationValueId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
