/*
 * Lists LocationInfo items as rows with a single text field, filled from each item's address; no
 * other field of the entry is shown.
 */
package com.pelvano.easydian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.entry.LocationInfo;

import java.util.List;

public class NearbyAddrAdapter extends BaseQuickAdapter<LocationInfo> {
    public NearbyAddrAdapter (List<LocationInfo> list) {
        super(R.layout.item_nearby_addr, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationInfo item) {
        helper.setText(R.id.addr_name, item.getAddress());
    }

}
