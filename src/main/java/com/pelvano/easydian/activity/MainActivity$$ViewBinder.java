/*
 * Connects MainActivity to its layout. Required lookups by id fill the pager and home-tab fields,
 * and the home, order and mine tabs each get a debounced click listener that calls
 * target.onViewClicked with the clicked view. Only those two fields are set, so unbind clears just
 * them.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class MainActivity$$ViewBinder<T extends com.pelvano.easydian.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.container = finder.castView(finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    // One lookup serves both the field and the listener, and its description names both uses for
    // the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.sect_home, "field 'sectHome' and method 'onViewClicked'");
    target.sectHome = finder.castView(view, R.id.sect_home, "field 'sectHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sect_order, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sect_mine, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.sectHome = null;
  }
}
