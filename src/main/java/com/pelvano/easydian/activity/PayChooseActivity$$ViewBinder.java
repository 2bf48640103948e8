/*
 * Binds a PayChooseActivity to its views for Butter Knife. bind stores the title, shop logo, shop
 * name, order category, pay way and countdown views on the target by id. It sends clicks on the
 * submit, cancel and payment-explanation views to the target's single onViewClicked, which tells
 * them apart by view id, and unbind nulls the six view fields.
 */
package com.pelvano.easydian.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class PayChooseActivity$$ViewBinder<T extends PayChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails right away if its id is missing from source, naming the field in the
    // message, so a missing view is reported clearly instead of surfacing later as a null.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.shop_logo, "field 'shopLogo'");
    target.shopLogo = finder.castView(view, R.id.shop_logo, "field 'shopLogo'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.order_category, "field 'orderCategory'");
    target.orderCategory = finder.castView(view, R.id.order_category, "field 'orderCategory'");
    view = finder.findRequiredView(source, R.id.pay_way, "field 'payWay'");
    target.payWay = finder.castView(view, R.id.pay_way, "field 'payWay'");
    view = finder.findRequiredView(source, R.id.count_down, "field 'countDown'");
    target.countDown = finder.castView(view, R.id.count_down, "field 'countDown'");
    // The three clickable views are looked up but not kept as fields; only their listeners refer
    // to the target.
    view = finder.findRequiredView(source, R.id.submit_pay, "method 'onViewClicked'");
    // Debouncing drops a second click that comes before the first has been handled, so a double
    // tap on submit does not build two pay-way pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.payExplain, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Listeners stay on the clickable views after unbind; only the fields are cleared.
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
