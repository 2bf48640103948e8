/*
 * A single-choice text list in which the row at index is marked selected. setIndex moves the mark
 * and redraws every row.
 */
package com.pelvano.easydian.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;

import java.util.List;

public class SelectAdapter extends BaseQuickAdapter<String> {

    /**
     * -1 matches no adapter position, so no row is selected until setIndex is called.
     */
    private int index = -1;

    public SelectAdapter(List<String> list) {
        super(R.layout.item_select, list);
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView typeName = helper.getView(R.id.type_name);
        typeName.setText(item);

        typeName.setSelected(index == helper.getAdapterPosition());

    }

}
