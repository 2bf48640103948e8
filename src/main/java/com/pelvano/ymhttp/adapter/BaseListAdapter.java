package com.pelvano.ymhttp.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView/GridView adapter over a list of items; subclasses supply getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private List<T> listData = new ArrayList<>();

    /**
     * Replaces the items and refreshes the view.
     */
    public void setListData(List<T> listData) {
        this.listData = listData != null ? listData : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
