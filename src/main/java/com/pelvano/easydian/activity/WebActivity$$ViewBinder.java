/*
 * Binds WebActivity's title and web_view views into headerTitle and webView for ButterKnife,
 * requiring both ids through findRequiredView, and nulls both fields in unbind.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelvano.easydian.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.headerTitle = null;
    target.webView = null;
  }
}
