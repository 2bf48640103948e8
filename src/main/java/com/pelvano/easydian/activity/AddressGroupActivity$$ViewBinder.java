/*
 * Wires the address list screen's views. bind finds the title text and the address list by id and
 * stores them in the activity's fields. It also makes the add row call onViewClicked through a
 * debounced listener, and unbind clears the two fields.
 */
package com.pelvano.easydian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class AddressGroupActivity$$ViewBinder<T extends com.pelvano.easydian.activity.AddressGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.address_list, "field 'addressList'");
    target.addressList = finder.castView(view, R.id.address_list, "field 'addressList'");
    // The add row is looked up only to attach the click handler, so no field holds it; a missing
    // view fails with the given description.
    view = finder.findRequiredView(source, R.id.add_linear, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.addressList = null;
  }
}
