/*
 * Binds MyMapActivity's title, confirm button, map view and centre icon, using the ids as they
 * stand here, and forwards clicks on header_layout to the activity's no-argument onViewClicked.
 * unbind nulls the four fields.
 */
package com.pelvano.easydian.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.pelvano.easydian.R;

public class MyMapActivity$$ViewBinder<T extends MyMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_input_password_toggle, "field 'title'");
    target.title = finder.castView(view, R.id.text_input_password_toggle, "field 'title'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'right' and method 'onViewClicked'");
    target.right = finder.castView(view, R.id.header_layout, "field 'right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // onViewClicked takes no view, since only this one id is wired to it.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.login_name, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.login_name, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.login_code, "field 'mapIco'");
    target.mapIco = finder.castView(view, R.id.login_code, "field 'mapIco'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.right = null;
    target.mMapView = null;
    target.mapIco = null;
  }
}
