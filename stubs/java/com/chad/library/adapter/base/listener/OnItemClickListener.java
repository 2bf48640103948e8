// Stand-in for the 2.x quick adapter's click listener (OnItemClickListener): served by no registry
// here; added with RecyclerView.addOnItemTouchListener, it receives the row and child clicks.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Touches pass through untouched: the rows and registered children of a BaseQuickAdapter carry
 * click listeners, and their clicks are handed to the listeners of this type on the list.
 */
@SuppressWarnings("rawtypes")
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * A click on a row; view is the row view.
     */
    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * A click on a child registered with BaseViewHolder.addOnClickListener.
     */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
