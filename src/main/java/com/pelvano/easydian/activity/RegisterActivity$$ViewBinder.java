/*
 * Binds a RegisterActivity's eleven view fields to the views in its layout and sends clicks on
 * five of them (captcha, codeBtn, register, appRule, appLogin) to the activity's single
 * onViewClicked method. bind finds each id with findRequiredView, which fails with the given
 * description if the view is absent, then casts it to the field's type. unbind clears the same
 * eleven fields, so the activity must not touch them afterwards.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {

    public RegisterActivity$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.appLogo = finder.castView(finder.findRequiredView(source, R.id.app_logo, "field 'appLogo'"), R.id.app_logo, "field 'appLogo'");
        target.loginName = finder.castView(finder.findRequiredView(source, R.id.login_name, "field 'loginName'"), R.id.login_name, "field 'loginName'");
        target.imageNumber = finder.castView(finder.findRequiredView(source, R.id.image_number, "field 'imageNumber'"), R.id.image_number, "field 'imageNumber'");
        // A view that is both a field and a click source is looked up once; the description names
        // both uses so a failure message points at either.
        View view = finder.findRequiredView(source, R.id.captcha, "field 'captcha' and method 'onViewClicked'");
        target.captcha = finder.castView(view, R.id.captcha, "field 'captcha'");
        // ButterKnife's debouncing listener drops a click that arrives while a previous one is
        // still being handled, so one tap triggers one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.loginPass = finder.castView(finder.findRequiredView(source, R.id.login_pass, "field 'loginPass'"), R.id.login_pass, "field 'loginPass'");
        target.loginCode = finder.castView(finder.findRequiredView(source, R.id.login_code, "field 'loginCode'"), R.id.login_code, "field 'loginCode'");
        // The local view variable is reused for each later clickable view; each listener captures
        // target, not view, so the reuse is harmless.
        view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'onViewClicked'");
        target.codeBtn = finder.castView(view, R.id.code_btn, "field 'codeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
        target.register = finder.castView(view, R.id.register, "field 'register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.app_rule, "field 'appRule' and method 'onViewClicked'");
        target.appRule = finder.castView(view, R.id.app_rule, "field 'appRule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.app_login, "field 'appLogin' and method 'onViewClicked'");
        target.appLogin = finder.castView(view, R.id.app_login, "field 'appLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay attached to the views
     * themselves.
     */
    public void unbind(T target) {
        target.title = null;
        target.appLogo = null;
        target.loginName = null;
        target.imageNumber = null;
        target.captcha = null;
        target.loginPass = null;
        target.loginCode = null;
        target.codeBtn = null;
        target.register = null;
        target.appRule = null;
        target.appLogin = null;
    }
}
