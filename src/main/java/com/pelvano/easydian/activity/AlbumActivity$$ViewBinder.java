/*
 * Wires the album screen's views. bind looks up the title, the done button and the photo grid by
 * id and stores them in the activity's fields. Clicks on done and back both go to the activity's
 * onClick through debounced listeners, and unbind clears the three fields.
 */
package com.pelvano.easydian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class AlbumActivity$$ViewBinder<T extends com.pelvano.easydian.activity.AlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.title, "field 'headerTitle'");
    // This view is both stored as a field and given a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.header_right, "field 'headerRight' and method 'onClick'");
    target.headerRight = finder.castView(view, R.id.header_right, "field 'headerRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_list, "field 'photoList'");
    target.photoList = finder.castView(view, R.id.photo_list, "field 'photoList'");
    // The back button has no field; it is looked up only for its click handler.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.headerTitle = null;
    target.headerRight = null;
    target.photoList = null;
  }
}
