/*
 * Wires PayOrderActivity's views and clicks from its inflated layout. bind looks up six views by
 * resource id and casts each into the matching field of the target. It then attaches a debounced
 * listener to each of three views, and every listener forwards to onViewClicked. unbind clears the
 * six fields but leaves the listeners in place, and bind must run before the activity reads those
 * fields.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message when the id is missing from
    // source, so every one of these six views must exist in the layout.
    view = finder.findRequiredView(source, R.id.text_input_password_toggle, "field 'title'");
    target.title = finder.castView(view, R.id.text_input_password_toggle, "field 'title'");
    view = finder.findRequiredView(source, R.id.shop_hot, "field 'shopLogo'");
    target.shopLogo = finder.castView(view, R.id.shop_hot, "field 'shopLogo'");
    view = finder.findRequiredView(source, R.id.shop_image_list, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_image_list, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.numberIndicator, "field 'orderCategory'");
    target.orderCategory = finder.castView(view, R.id.numberIndicator, "field 'orderCategory'");
    view = finder.findRequiredView(source, R.id.pay_linear, "field 'payWay'");
    target.payWay = finder.castView(view, R.id.pay_linear, "field 'payWay'");
    view = finder.findRequiredView(source, R.id.copy_number, "field 'countDown'");
    target.countDown = finder.castView(view, R.id.copy_number, "field 'countDown'");
    // All three clickable views share one handler, and onViewClicked tells them apart by the id of
    // the view passed in, so the clicked view itself must be forwarded.
    view = finder.findRequiredView(source, R.id.submenuarrow, "method 'onViewClicked'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not fire the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_action, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.parentPanel, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners stay on the views and still reach the
   * target through them.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.shopLogo = null;
    target.shopName = null;
    target.orderCategory = null;
    target.payWay = null;
    target.countDown = null;
  }
}
