/*
 * Connects the bind-phone screen's views to its activity. bind looks up each view by resource id
 * in source, stores the cast view in the matching field of target, and gives the captcha image,
 * the code button and the register button a debouncing click listener that forwards to
 * target.onViewClicked. unbind clears the six view fields so the activity stops holding them; the
 * click listeners stay on the views.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // every id bound here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.login_name, "field 'loginName'");
        target.loginName = finder.castView(view, R.id.login_name, "field 'loginName'");
        view = finder.findRequiredView(source, R.id.image_number, "field 'imageNumber'");
        target.imageNumber = finder.castView(view, R.id.image_number, "field 'imageNumber'");
        // One view serves as both a field and a click source, so it is cast into the field first
        // and the listener is then set on that same view object.
        view = finder.findRequiredView(source, R.id.captcha, "field 'captcha' and method 'onViewClicked'");
        target.captcha = finder.castView(view, R.id.captcha, "field 'captcha'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.login_code, "field 'loginCode'");
        target.loginCode = finder.castView(view, R.id.login_code, "field 'loginCode'");
        view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
        target.getCode = finder.castView(view, R.id.get_code, "field 'getCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The register button is only a click source, so it has no field to fill here or to clear
        // in unbind.
        view = finder.findRequiredView(source, R.id.register, "method 'onViewClicked'");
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
        target.loginName = null;
        target.imageNumber = null;
        target.captcha = null;
        target.loginCode = null;
        target.getCode = null;
    }
}
