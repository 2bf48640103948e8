package com.pelvano.easydian.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * One specification of a goods item (such as its size) with the values to choose from.
 */
public class ProductSpec {

    private long productSpecificationId;
    private List<SpecValue> specValueList = new ArrayList<>();

    public long getProductSpecificationId() {
        return productSpecificationId;
    }

    public void setProductSpecificationId(long productSpecificationId) {
        this.productSpecificationId = productSpecificationId;
    }

    public List<SpecValue> getSpecValueList() {
        return specValueList;
    }

    public void setSpecValueList(List<SpecValue> specValueList) {
        this.specValueList = specValueList;
    }
}
