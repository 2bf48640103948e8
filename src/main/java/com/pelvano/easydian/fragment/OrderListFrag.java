/*
 * Shows the user's orders in a paged, pull-to-refresh list and runs order actions from each row's
 * two buttons. init builds the adapter and listeners. MyOrdersApi fetches one page: page 1
 * replaces the list and later pages are appended. Load-more raises pageNo and refresh resets it.
 * Tapping a row or one of its buttons records that order and its position, and the label each
 * button has for the order's status picks the request or screen that follows. Several action
 * requests, once they succeed, call MyOrdersDetailApi, which copies the fresh status into the
 * recorded order and redraws its row.
 */
package com.pelvano.easydian.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.CancelResultActivity;
import com.pelvano.easydian.activity.CommentOrderActivity;
import com.pelvano.easydian.activity.OrderDetailActivity;
import com.pelvano.easydian.activity.PayChooseActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.adapter.OrderAdapter;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.entry.api.BuyAgainApi;
import com.pelvano.easydian.entry.api.CancelOrderApi;
import com.pelvano.easydian.entry.api.ConfirmOrderApi;
import com.pelvano.easydian.entry.api.MyOrdersApi;
import com.pelvano.easydian.entry.api.MyOrdersDetailApi;
import com.pelvano.easydian.entry.api.Order_applyBack;
import com.pelvano.easydian.entry.api.TestApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.ymhttp.exception.HttpTimeException;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderListFrag extends BaseFragment {
    @Bind(R.id.order_list)
    RecyclerView orderList;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;


    private OrderAdapter adapter;
    /**
     * Static, so the cached instance outlives any one screen until onDestroy clears it.
     */
    private static OrderListFrag fragment;

    /**
     * The 1-based page of the latest list request. Load-more raises it, refresh sets it back to 1,
     * and a failed later page lowers it again.
     */
    private int pageNo = 1;
    /**
     * Together with order, this is the row tapped last. The reply handlers of the action requests
     * read both when their replies arrive.
     */
    private int _position = 0;
    private Order order;

    /**
     * Hands back one shared instance until it is destroyed, so pageNo, isFirst and the adapter
     * state carry over between calls.
     */
    public static OrderListFrag newInstance() {
        if (fragment == null) {
            fragment = new OrderListFrag();
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the cached instance clears the cache, so destroying any other instance leaves the
        // cached one in place.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported under the same name, in onResume and onPause, so
        // each visible span is paired.
        MobclickAgent.onPageStart("OrderFrag"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderFrag");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_order;
    }

    @Override
    public void init() {
        // The adapter starts empty and rows arrive from MyOrdersApi. Until this line runs, adapter
        // is null and MyOrdersApi returns at once.
        adapter = new OrderAdapter(new ArrayList<Order>());

        orderList.setLayoutManager(new LinearLayoutManager(activity));
        orderList.addItemDecoration(new MyDecoration(activity, 0, 1, getResources().getColor(R.color.white)));

        // Load-more is switched on before the adapter is attached. Each load-more request raises
        // pageNo first, so MyOrdersApi asks for the next page.
        adapter.openLoadMore(7);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo += 1;
                MyOrdersApi();
            }
        });
        orderList.setAdapter(adapter);

        orderList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The field is read through OrderListFrag.this because the parameter named adapter
                // hides it.
                order = OrderListFrag.this.adapter.getItem(i);
                _position = i;
                OrderDetailActivity.forIntent(activity, order);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                order = OrderListFrag.this.adapter.getItem(i);
                _position = i;

                // What each button does depends on the order's status: the label mapped to that
                // status picks the action. A label that matches none of the tested ones does
                // nothing.
                switch (view.getId()) {
                    case R.id.shop_name:
                        ShopGoodsActivity.forIntent(activity, order.getShopId(), "");
                        break;
                    case R.id.black_btn:
                        if (checkBlackBtnStatus("直接取消")) {
                            CancelOrderApi();
                        } else if (checkBlackBtnStatus("确认订单")) {
                            ConfirmOrderApi();
                        } else if (checkBlackBtnStatus("再来一单")) {
                            BuyAgainApi();
                        } else if (checkBlackBtnStatus("从商家退款")) {
                            Order_applyBack();
                        }
                        break;
                    case R.id.red_btn:
                        if (checkRedBtnStatus("去支付")) {
                            PayChooseActivity.forIntent(activity, order);
                        } else if (checkRedBtnStatus("去评论")) {
                            CommentOrderActivity.forIntent(activity, order.getTradeNo());
                        } else if (checkRedBtnStatus("联系商家")) {
                            sendTel(order.getShopTel());
                        } else if (checkRedBtnStatus("确认收货")) {
                            ConfirmOrderApi();
                        }
                        break;
                }
            }

            // Compares the red-button label that OrderButton keeps for the recorded order's status
            // with s.
            private boolean checkRedBtnStatus(String s) {
                return OrderButton.redBtnStatus.get(order.getOrderStatus(), "").equals(s);
            }

            private boolean checkBlackBtnStatus(String s) {
                return OrderButton.blackBtnStatus.get(order.getOrderStatus(), "").equals(s);
            }
        });

        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1, so the reply replaces the list instead of
                // appending. It also reopens load-more so paging can go on from there.
                pageNo = 1;
                adapter.openLoadMore(7);
                MyOrdersApi();
                // The spinner is hidden as soon as the request is started, and no reply handler
                // touches it.
                swipeRefreshWidget.setRefreshing(false);
            }
        });
    }


    /**
     * 调试用
     */
    @OnClick(R.id.title)
    public void onViewClicked() {
        // Debug only. It acts on the last tapped order: status 19 sends test type 2, status 20
        // sends type 3, and any other status, or no order tapped yet, sends nothing.
        if (order == null) {
            return;
        }
        if (order.getOrderStatus()==19){//调试用
            TestApi(2);
        }else if (order.getOrderStatus()==20){
            TestApi(3);
        }

    }

    private void TestApi(int type) {
        TestApi api = new TestApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                MyOrdersDetailApi();//获取订单状态
            }
        }, activity);
        // Uses the recorded order's trade number. onViewClicked has already checked that an order
        // is recorded.
        api.setTradeNo(order.getTradeNo());
        api.setType(type);
        api.setContent("");
        HttpManager.getInstance().doHttpDeal(api);
    }

    public boolean isFirst = true;

    /**
     * Only the first call once init has built the adapter loads. isFirst then stays false, so
     * later calls do nothing until a caller sets it again.
     */
    public void updateOrderList() {
        if (isFirst) {
            MyOrdersApi();
        }

        if (adapter != null) {
            isFirst = false;
        }
    }

    /**
     * 订单列表
     */
    private void MyOrdersApi() {
        if (adapter == null) {
            return;
        }

        // The page this request asks for, since pageNo may change before the reply comes.
        final int page = pageNo;
        // Replies are told apart by the page captured above. For example, after load-more has
        // raised pageNo to 3, the reply for page 3 is added below pages 1 and 2, while a page 1
        // reply replaces everything.
        MyOrdersApi myOrdersApi = new MyOrdersApi(new HttpOnNextListener<List<Order>>() {
            @Override
            public void onNext(List<Order> orders) {
                if (page == 1) {
                    OrderListFrag.this.adapter.setNewData(orders);
                } else {
                    OrderListFrag.this.adapter.addData(orders);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Code -1 ends the load-more state. Any other error takes the failed page back and
                // reopens load-more, so the page is asked for again.
                if (e instanceof HttpTimeException && ((HttpTimeException) e).getCode() == -1) {
                    adapter.loadComplete();
                } else if (page > 1 && page == pageNo) {
                    pageNo -= 1;
                    adapter.openLoadMore(7);
                }
            }
        }, activity);

        myOrdersApi.setOrderStatus(-1000);
        myOrdersApi.setPageNo(pageNo);
        HttpManager.getInstance().doHttpDeal(myOrdersApi);
    }

    /**
     * 订单详情
     */
    public void MyOrdersDetailApi() {
        // A detail opened from a table scan also answers here, before any order row was tapped.
        if (order == null) {
            return;
        }
        // The detail is requested for the recorded order, and only that order object is updated.
        MyOrdersDetailApi api = new MyOrdersDetailApi(new HttpOnNextListener<Order>() {
            @Override
            public void onNext(Order o) {
                // Only the status is copied into the held order, and only the row recorded at the
                // last tap is redrawn.
                order.setOrderStatus(o.getOrderStatus());
                adapter.notifyItemChanged(_position);
            }
        }, activity);
        api.setOrder(order);
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * 确认订单
     */
    private void ConfirmOrderApi() {
        // Used both for the black button's confirm-order label and for the red button's
        // confirm-receipt label.
        ConfirmOrderApi api = new ConfirmOrderApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                MyOrdersDetailApi();//获取订单状态
            }
        }, activity);
        api.setTradeNo(order.getTradeNo());
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * 取消订单
     */
    private void CancelOrderApi() {
        // The reply text decides the result screen. Null or empty counts as a successful cancel;
        // any other text counts as a failure and is passed on. The cancel reason is sent empty.
        CancelOrderApi api = new CancelOrderApi(new HttpOnNextListener<String>() {
            @Override
            public void onNext(String v) {
                if (v == null || v.isEmpty()) {
                    CancelResultActivity.forIntent(activity, true, order.getTradeNo(), order.getShopTel(), v);
                } else {
                    CancelResultActivity.forIntent(activity, false, order.getTradeNo(), order.getShopTel(), v);
                }
            }
        }, activity);
        api.setTradeNo(order.getTradeNo());
        api.setCancelReson("");
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * 再来一单
     */
    private void BuyAgainApi() {
        // On success, opens the goods screen of the order's shop, just as tapping the shop name
        // does.
        BuyAgainApi api = new BuyAgainApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                ShopGoodsActivity.forIntent(activity,order.getShopId(),"");
            }
        }, activity);
        api.setTradeNo(order.getTradeNo());
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * 从商家退款
     */
    private void Order_applyBack() {
        // Asks the shop for a refund of the recorded order, then refetches its status so the row's
        // buttons follow it.
        Order_applyBack api = new Order_applyBack(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                MyOrdersDetailApi();//获取订单状态
            }
        }, activity);
        api.setTradeNo(order.getTradeNo());
        HttpManager.getInstance().doHttpDeal(api);
    }
}
