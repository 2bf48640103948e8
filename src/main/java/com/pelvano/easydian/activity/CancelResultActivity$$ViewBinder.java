/*
 * Connects the cancel-result screen's views to its activity. bind finds each view by resource id
 * in source, casts it into the matching field of target, and makes the submit, black and red
 * buttons send debounced clicks to target.onViewClicked. unbind clears the seven view fields; the
 * black and red buttons have no field, so nothing is cleared for them and their listeners remain.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class CancelResultActivity$$ViewBinder<T extends CancelResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if an id is missing, so the layout
        // must contain all of these ids, including views that the activity later hides.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.cancel_logo, "field 'cancelLogo'");
        target.cancelLogo = finder.castView(view, R.id.cancel_logo, "field 'cancelLogo'");
        view = finder.findRequiredView(source, R.id.cancel_tag, "field 'cancelTag'");
        target.cancelTag = finder.castView(view, R.id.cancel_tag, "field 'cancelTag'");
        view = finder.findRequiredView(source, R.id.cancel_info, "field 'cancelInfo'");
        target.cancelInfo = finder.castView(view, R.id.cancel_info, "field 'cancelInfo'");
        view = finder.findRequiredView(source, R.id.result_list, "field 'resultList'");
        target.resultList = finder.castView(view, R.id.result_list, "field 'resultList'");
        view = finder.findRequiredView(source, R.id.btn_linear, "field 'btnLinear'");
        target.btnLinear = finder.castView(view, R.id.btn_linear, "field 'btnLinear'");
        view = finder.findRequiredView(source, R.id.submit_result, "field 'submitResult' and method 'onViewClicked'");
        target.submitResult = finder.castView(view, R.id.submit_result, "field 'submitResult'");
        // The debouncing listener drops repeat taps in quick succession, so a fast double tap on
        // submit reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound for its click only; the activity's handler takes no action for this id.
        view = finder.findRequiredView(source, R.id.black_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.red_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.cancelLogo = null;
        target.cancelTag = null;
        target.cancelInfo = null;
        target.resultList = null;
        target.btnLinear = null;
        target.submitResult = null;
    }
}
