/*
 * Fills OrderFrag's list and swipe-refresh fields from the layout by id, and sends clicks on one
 * more view to the no-argument onViewClicked; unbind clears the two fields.
 */
package com.pelvano.easydian.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class OrderFrag$$ViewBinder<T extends OrderFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws at bind time, quoting the description, if the id is missing.
        // castView fails if the view found is not of the field's type.
        target.orderList = finder.castView(finder.findRequiredView(source, R.id.old_pass_word, "field 'orderList'"), R.id.old_pass_word, "field 'orderList'");
        target.swipeRefreshWidget = finder.castView(finder.findRequiredView(source, R.id.submit_comment, "field 'swipeRefreshWidget'"), R.id.submit_comment, "field 'swipeRefreshWidget'");
        ((View) finder.findRequiredView(source, R.id.text_input_password_toggle, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.orderList = null;
        target.swipeRefreshWidget = null;
    }
}
