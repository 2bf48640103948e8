/*
 * Binds LoadingActivity's logo image and countdown text to their fields by id through ButterKnife,
 * failing if either view is missing. It also hooks the loading_time view's click to the activity's
 * onViewClicked, with rapid repeat taps debounced. unbind clears both fields but leaves that click
 * listener on the view.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class LoadingActivity$$ViewBinder<T extends LoadingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.loadingLogo = finder.castView(finder.findRequiredView(source, R.id.loading_logo, "field 'loadingLogo'"), R.id.loading_logo, "field 'loadingLogo'");

        target.time = finder.castView(finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");

        // The loading_time view is looked up only to attach the listener and is not stored in the
        // activity.
        view = finder.findRequiredView(source, R.id.loading_time, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked();
            }
        });

    }

    @Override
    public void unbind(T target) {
        target.loadingLogo = null;
        target.time = null;
    }
}
