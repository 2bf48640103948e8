/*
 * Shows search keywords as rows, each filled only with the key string of one SearchKey.
 */
package com.pelvano.easydian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;
import com.pelvano.easydian.entry.SearchKey;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchKey> {

    public SearchAdapter (List<SearchKey> list) {
        super(R.layout.item_search, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchKey item) {
        helper.setText(R.id.key_name, item.getKey());
    }
}
