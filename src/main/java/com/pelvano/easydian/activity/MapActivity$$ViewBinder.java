/*
 * Connects MapActivity to its layout. Required lookups by id fill the title, confirm button, map
 * view and centre marker fields, and a debounced click on the confirm button calls
 * target.onViewClicked with no argument. unbind clears all four fields.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class MapActivity$$ViewBinder<T extends com.pelvano.easydian.activity.MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    // The confirm view is both stored and given the listener, so one lookup serves the two.
    view = finder.findRequiredView(source, R.id.header_right, "field 'right' and method 'onViewClicked'");
    target.right = finder.castView(view, R.id.header_right, "field 'right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mMapView = finder.castView(finder.findRequiredView(source, R.id.map_view, "field 'mMapView'"), R.id.map_view, "field 'mMapView'");
    target.mapIco = finder.castView(finder.findRequiredView(source, R.id.map_ico, "field 'mapIco'"), R.id.map_ico, "field 'mapIco'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.right = null;
    target.mMapView = null;
    target.mapIco = null;
  }
}
