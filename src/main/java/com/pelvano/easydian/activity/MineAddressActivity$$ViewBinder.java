/*
 * Binds the views of MineAddressActivity to its fields and wires its click handlers. bind looks up
 * each view by id in source and casts it into the matching field of target. For five ids it
 * attaches a debouncing listener that passes the clicked view to target.onViewClicked. unbind
 * nulls only the seven fields that bind assigned.
 */
package com.pelvano.easydian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;
import com.pelvano.ymhttp.views.MyRecyclerView;

/**
 * Bound as T extends MineAddressActivity, so any subclass of the activity is bound through this
 * same binder.
 */
public class MineAddressActivity$$ViewBinder<T extends MineAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used in the error ButterKnife raises when a required id is missing
    // from the inflated layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.header_right, "field 'headerRight' and method 'onViewClicked'");
    target.headerRight = finder.castView(view, R.id.header_right, "field 'headerRight'");
    // Every listener here calls the same onViewClicked, which tells the views apart by id, so
    // adding a clickable id here needs a matching case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address, "field 'address' and method 'onViewClicked'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reset_logo, "field 'resetLogo'");
    target.resetLogo = finder.castView(view, R.id.reset_logo, "field 'resetLogo'");
    view = finder.findRequiredView(source, R.id.nearby_list, "field 'nearbyList'");
    target.nearbyList = finder.castView(view, R.id.nearby_list, "field 'nearbyList'");
    view = finder.findRequiredView(source, R.id.nearby_linear, "field 'nearbyLinear'");
    target.nearbyLinear = finder.castView(view, R.id.nearby_linear, "field 'nearbyLinear'");
    view = finder.findRequiredView(source, R.id.address_list, "field 'addressList'");
    target.addressList = finder.castView(view, R.id.address_list, "field 'addressList'");
    // search_linear, reset_address and add_address get only a click listener and no field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.search_linear, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reset_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.headerRight = null;
    target.address = null;
    target.resetLogo = null;
    target.nearbyList = null;
    target.nearbyLinear = null;
    target.addressList = null;
  }
}
