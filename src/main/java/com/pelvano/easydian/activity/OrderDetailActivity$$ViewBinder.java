/*
 * Connects OrderDetailActivity's annotated fields to the views of its layout and routes clicks on
 * six of those views to its single onViewClicked handler. bind looks up each id in the source
 * through the finder, casts the view to the field's declared type and stores it on the target.
 * title, blackBtn, redBtn, shopName and buyAgain also get a click listener, and copy_number gets
 * only a listener and no field. unbind sets every bound field back to null, so the target stops
 * holding the views once it is torn down.
 */
package com.pelvano.easydian.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;
import com.pelvano.ymhttp.views.MyRecyclerView;

/**
 * T is bounded by the activity, so each field write below is checked against that field's declared
 * view type.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each assignment replaces the previous view before its
    // listener, if any, is attached.
    View view;
    // findRequiredView fails with this description if the id is absent from the source, so a
    // layout missing any of these ids stops binding at that id; the text only feeds that error
    // message.
    view = finder.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
    // castView casts to the type of the field being assigned, here TextView; a view of another
    // class makes the cast fail with the same description.
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // does not start two requests; every listener here forwards the clicked view so onViewClicked
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // orderStatus and orderType are display-only and get no listener.
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_type, "field 'orderType'");
    target.orderType = finder.castView(view, R.id.order_type, "field 'orderType'");
    // btnLinear is cast to LinearLayout, not TextView, matching its field.
    view = finder.findRequiredView(source, R.id.btn_linear, "field 'btnLinear'");
    target.btnLinear = finder.castView(view, R.id.btn_linear, "field 'btnLinear'");
    view = finder.findRequiredView(source, R.id.black_btn, "field 'blackBtn' and method 'onViewClicked'");
    target.blackBtn = finder.castView(view, R.id.black_btn, "field 'blackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.red_btn, "field 'redBtn' and method 'onViewClicked'");
    target.redBtn = finder.castView(view, R.id.red_btn, "field 'redBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName' and method 'onViewClicked'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.total_price, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.delivery_time, "field 'deliveryTime'");
    target.deliveryTime = finder.castView(view, R.id.delivery_time, "field 'deliveryTime'");
    view = finder.findRequiredView(source, R.id.address_text, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.address_text, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.user_address, "field 'userAddress'");
    target.userAddress = finder.castView(view, R.id.user_address, "field 'userAddress'");
    view = finder.findRequiredView(source, R.id.delivery_method, "field 'deliveryMethod'");
    target.deliveryMethod = finder.castView(view, R.id.delivery_method, "field 'deliveryMethod'");
    view = finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_number, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.pay_way, "field 'payWay'");
    target.payWay = finder.castView(view, R.id.pay_way, "field 'payWay'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'");
    target.orderRemark = finder.castView(view, R.id.order_remark, "field 'orderRemark'");
    view = finder.findRequiredView(source, R.id.pay_time, "field 'payTime'");
    target.payTime = finder.castView(view, R.id.pay_time, "field 'payTime'");
    view = finder.findRequiredView(source, R.id.confirm_time, "field 'confirmTime'");
    target.confirmTime = finder.castView(view, R.id.confirm_time, "field 'confirmTime'");
    view = finder.findRequiredView(source, R.id.distribution, "field 'distribution'");
    target.distribution = finder.castView(view, R.id.distribution, "field 'distribution'");
    view = finder.findRequiredView(source, R.id.create_linear, "field 'createLinear'");
    target.createLinear = finder.castView(view, R.id.create_linear, "field 'createLinear'");
    view = finder.findRequiredView(source, R.id.pay_linear, "field 'payLinear'");
    target.payLinear = finder.castView(view, R.id.pay_linear, "field 'payLinear'");
    view = finder.findRequiredView(source, R.id.receive_linear, "field 'receiveLinear'");
    target.receiveLinear = finder.castView(view, R.id.receive_linear, "field 'receiveLinear'");
    // foodList is cast to the library's MyRecyclerView, which the activity later gives an adapter,
    // layout manager and decoration.
    view = finder.findRequiredView(source, R.id.food_list, "field 'foodList'");
    target.foodList = finder.castView(view, R.id.food_list, "field 'foodList'");
    // The field name and the id differ here: distributionLinear is bound to llDeliveryMoney, so
    // renaming either side must keep this pair together.
    view = finder.findRequiredView(source, R.id.llDeliveryMoney, "field 'distributionLinear'");
    target.distributionLinear = finder.castView(view, R.id.llDeliveryMoney, "field 'distributionLinear'");
    view = finder.findRequiredView(source, R.id.buy_again, "field 'buyAgain' and method 'onViewClicked'");
    target.buyAgain = finder.castView(view, R.id.buy_again, "field 'buyAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // copy_number has no field; the view is looked up only to attach the listener, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.copy_number, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views; the click listeners set in
    // bind stay attached to the views themselves.
    target.title = null;
    target.orderStatus = null;
    target.orderType = null;
    target.btnLinear = null;
    target.blackBtn = null;
    target.redBtn = null;
    target.shopName = null;
    target.totalPrice = null;
    target.deliveryTime = null;
    target.addressText = null;
    target.userAddress = null;
    target.deliveryMethod = null;
    target.orderNumber = null;
    target.payWay = null;
    target.createTime = null;
    target.orderRemark = null;
    target.payTime = null;
    target.confirmTime = null;
    target.distribution = null;
    target.createLinear = null;
    target.payLinear = null;
    target.receiveLinear = null;
    target.foodList = null;
    target.distributionLinear = null;
    target.buyAgain = null;
  }
}
