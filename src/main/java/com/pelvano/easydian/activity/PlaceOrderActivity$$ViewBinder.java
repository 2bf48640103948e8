/*
 * Connects each view id in the order layout to its field on a PlaceOrderActivity and sends the
 * clicks of eight of those views to the activity's single onViewClicked handler. bind looks up
 * every view through the finder, casts it to the field's declared type and, where a click is
 * handled, attaches a DebouncingOnClickListener. unbind later clears the fifteen view fields that
 * bind set. bind must run before the activity touches any of those fields.
 */
package com.pelvano.easydian.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvano.easydian.R;

public class PlaceOrderActivity$$ViewBinder<T extends PlaceOrderActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout missing any of these ids makes bind throw at
     * once; the quoted description names the field or method in that error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view object is both stored in the field and given a listener, so the
        // description names both uses.
        view = finder.findRequiredView(source, R.id.tvTakeOutFood, "field 'outText' and method 'onViewClicked'");
        // castView casts to the type of outText; if the layout held a different widget type under
        // this id, binding would fail here rather than later in the activity.
        target.outText = finder.castView(view, R.id.tvTakeOutFood, "field 'outText'");
        // The debouncing listener ignores rapid repeated taps, so a double tap does not reach
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All click listeners call the same method, which tells the views apart by their
                // id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvGoToShop, "field 'tvGoToShop' and method 'onViewClicked'");
        target.tvGoToShop = finder.castView(view, R.id.tvGoToShop, "field 'tvGoToShop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvAddressOrTable, "field 'tvAddressOrTable' and method 'onViewClicked'");
        target.tvAddressOrTable = finder.castView(view, R.id.tvAddressOrTable, "field 'tvAddressOrTable'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.person_num, "field 'personNum' and method 'onViewClicked'");
        target.personNum = finder.castView(view, R.id.person_num, "field 'personNum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.shop_name, "field 'shopNameText' and method 'onViewClicked'");
        target.shopNameText = finder.castView(view, R.id.shop_name, "field 'shopNameText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // foodList, totalPrice and orderRemark are only stored; they get no click listener.
        view = finder.findRequiredView(source, R.id.food_list, "field 'foodList'");
        target.foodList = finder.castView(view, R.id.food_list, "field 'foodList'");
        view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
        target.totalPrice = finder.castView(view, R.id.total_price, "field 'totalPrice'");
        view = finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'");
        target.orderRemark = finder.castView(view, R.id.order_remark, "field 'orderRemark'");
        view = finder.findRequiredView(source, R.id.delivery_time, "field 'deliveryTime' and method 'onViewClicked'");
        target.deliveryTime = finder.castView(view, R.id.delivery_time, "field 'deliveryTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pay_price, "field 'payPrice'");
        target.payPrice = finder.castView(view, R.id.pay_price, "field 'payPrice'");
        view = finder.findRequiredView(source, R.id.meals_num, "field 'mealsNumText'");
        target.mealsNumText = finder.castView(view, R.id.meals_num, "field 'mealsNumText'");
        view = finder.findRequiredView(source, R.id.llDeliveryMoney, "field 'llDeliveryMoney'");
        target.llDeliveryMoney = finder.castView(view, R.id.llDeliveryMoney, "field 'llDeliveryMoney'");
        view = finder.findRequiredView(source, R.id.distribution, "field 'distribution'");
        target.distribution = finder.castView(view, R.id.distribution, "field 'distribution'");
        view = finder.findRequiredView(source, R.id.delivery_linear, "field 'deliveryLinear'");
        target.deliveryLinear = finder.castView(view, R.id.delivery_linear, "field 'deliveryLinear'");
        view = finder.findRequiredView(source, R.id.pay_order, "field 'payOrder' and method 'onViewClicked'");
        target.payOrder = finder.castView(view, R.id.pay_order, "field 'payOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // update_car is bound only for its click and has no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.update_car, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.outText = null;
        target.tvGoToShop = null;
        target.tvAddressOrTable = null;
        target.personNum = null;
        target.shopNameText = null;
        target.foodList = null;
        target.totalPrice = null;
        target.orderRemark = null;
        target.deliveryTime = null;
        target.payPrice = null;
        target.mealsNumText = null;
        target.llDeliveryMoney = null;
        target.distribution = null;
        target.deliveryLinear = null;
        target.payOrder = null;
    }
}
