/*
 * Fetches one page of the order list, optionally filtered by status. getObservable packs isApp,
 * orderStatus and pageNo into a string query map for HttpService.myOrders, and the reply is
 * List<Order>.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * @Description: 订单列表
 */
public class MyOrdersApi extends BaseEntity<List<Order>> {

    /**
     * -1000 means no status filter; the default 0 is sent as a real value.
     */
    private int orderStatus;
    private int pageNo;

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public MyOrdersApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener, context);
        super.setCancel(false);
        super.setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        Map<String, String> mapQuery = new HashMap<>();
        mapQuery.put("isApp", "1");
        // Example: orderStatus 2 with pageNo 1 gives {isApp=1, orderStatus=2, pageNo=1}. With
        // orderStatus -1000 the key is dropped, giving {isApp=1, pageNo=1}.
        if (orderStatus != -1000)
            mapQuery.put("orderStatus", orderStatus + "");
        mapQuery.put("pageNo", pageNo + "");
        return apiService.myOrders(mapQuery);
    }
}
