/*
 * Binds a PasswordActivity to its views for Butter Knife. bind looks up the title and the three
 * password fields by id and stores them on the target. It also sends clicks on the back and modify
 * buttons to the target's onViewClicked, and unbind clears the field references again.
 */
package com.pelvano.easydian.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class PasswordActivity$$ViewBinder<T extends PasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is absent from source, and the quoted field name
    // goes into the message, so a missing view is reported by name rather than showing up later as
    // a null.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.old_pass_word, "field 'oldPassWord'");
    target.oldPassWord = finder.castView(view, R.id.old_pass_word, "field 'oldPassWord'");
    view = finder.findRequiredView(source, R.id.new_pass_word, "field 'newPassWord'");
    target.newPassWord = finder.castView(view, R.id.new_pass_word, "field 'newPassWord'");
    view = finder.findRequiredView(source, R.id.re_new_pass_word, "field 'reNewPassWord'");
    target.reNewPassWord = finder.castView(view, R.id.re_new_pass_word, "field 'reNewPassWord'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // The debouncing listener lets through only one click until the current one has been handled,
    // so a quick double tap on back or modify runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_pass, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.oldPassWord = null;
    target.newPassWord = null;
    target.reNewPassWord = null;
  }
}
