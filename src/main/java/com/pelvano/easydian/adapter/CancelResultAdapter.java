/*
 * Lists cancellation reasons as text rows and highlights the row whose position equals index;
 * setIndex changes it and redraws the list.
 */
package com.pelvano.easydian.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.easydian.R;

import java.util.List;

public class CancelResultAdapter extends BaseQuickAdapter<String> {

    /**
     * -1 matches no position, so no row is highlighted until setIndex is called.
     */
    private int index = -1;

    public CancelResultAdapter(List<String> data) {
        super(R.layout.item_cancel_result, data);
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView result = helper.getView(R.id.result_name);
        result.setText(item);
        result.setSelected(index == helper.getAdapterPosition());
    }
}
