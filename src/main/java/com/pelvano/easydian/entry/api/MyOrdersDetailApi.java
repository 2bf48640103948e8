/*
 * Loads one Order's details, choosing the lookup key from an Order the caller set: by trade number
 * when it has no mall order id, and otherwise by that id.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

/**
 * @Description: 订单详情
 */
public class MyOrdersDetailApi extends BaseEntity<Order> {

    private Order order;
    public void setOrder(Order order) {
        this.order = order;
    }

    public MyOrdersDetailApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener, context);
        super.setDialogTitle("正在获取订单信息...");
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // A mallOrderId of 0 counts as absent. For example, id 0 with tradeNo T calls
        // myOrdersDetail(T), while id 57 calls myOrdersDetailId(57).
        if(order.getMallOrderId() == 0)
            return apiService.myOrdersDetail(order.getTradeNo());
        else
            return apiService.myOrdersDetailId(order.getMallOrderId());
    }
}
