/*
 * Binds a SearchActivity's four view fields and routes clicks on cancel_btn and clean_btn to its
 * onViewClicked method. clean_btn is only looked up to attach the listener and has no field.
 * unbind clears the four fields.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.searchContent = finder.castView(finder.findRequiredView(source, R.id.search_content, "field 'searchContent'"), R.id.search_content, "field 'searchContent'");
        // cancel_btn is both a field and a click source, so it is found once and its description
        // names both uses.
        View view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.historyList = finder.castView(finder.findRequiredView(source, R.id.history_list, "field 'historyList'"), R.id.history_list, "field 'historyList'");
        target.hotList = finder.castView(finder.findRequiredView(source, R.id.hot_list, "field 'hotList'"), R.id.hot_list, "field 'hotList'");
        ((View) finder.findRequiredView(source, R.id.clean_btn, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    public void unbind(T target) {
        target.searchContent = null;
        target.cancelBtn = null;
        target.historyList = null;
        target.hotList = null;
    }
}
