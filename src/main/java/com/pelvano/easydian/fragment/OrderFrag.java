/*
 * Lists the user's orders in a paged, pull-to-refresh list and runs the action each row button
 * stands for. Load-more raises pageNo and refresh resets it to 1; both then call MyOrdersApi,
 * whose reply replaces the list for page 1 and appends to it for later pages. Every row tap first
 * stores the tapped Order and its index in order and _position. The action methods read that
 * order, and on success most of them call MyOrdersDetailApi, which copies the server's new status
 * into it and redraws that one row. A button's action is found by looking up the order's status in
 * the OrderButton maps, so OrderButton.init must have run before any button tap.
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
import com.pelvano.easydian.activity.PayOrderActivity;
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

public class OrderFrag extends BaseFragment {
    /**
     * Holds the instance that newInstance returns; onDestroy clears it only while it still points
     * at the instance being destroyed.
     */
    private static OrderFrag fragment;
    @Bind(R.id.old_pass_word)
    RecyclerView orderList;
    @Bind(R.id.submit_comment)
    SwipeRefreshLayout swipeRefreshWidget;

    private OrderAdapter adapter;

    /**
     * pageNo is the last page requested, starting at 1; _position is the adapter index of the last
     * tapped order.
     */
    private int pageNo = 1, _position = 0;
    public boolean isFirst = true;
    /**
     * The last tapped order, null until the first tap and shared by every action method below.
     */
    private Order order;


    public OrderFrag() {
    }
    /**
     * Returns the same instance on every call after the first, until that instance is destroyed.
     */
    public static OrderFrag newInstance() {
        if (fragment == null)
            fragment = new OrderFrag();
        return fragment;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment == this) fragment = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderFrag");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderFrag");
    }
    @Override
    public void init() {
        adapter = new OrderAdapter(new ArrayList<Order>());
        orderList.setLayoutManager(new LinearLayoutManager(activity));
        orderList.addItemDecoration(new MyDecoration(activity, 0, 1, getResources().getColor(R.color.tooltip_background_light)));
        // Refresh, and a failed request for a later page, reopen load-more with the same 7.
        adapter.openLoadMore(7);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is raised before the request is sent, so MyOrdersApi asks for the next
                // page; a failed reply lowers it again.
                pageNo++;
                MyOrdersApi();
            }
        });
        orderList.setAdapter(adapter);
        orderList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // order and _position are stored before leaving, so a later MyOrdersDetailApi can
                // update this row.
                order = OrderFrag.this.adapter.getItem(position);
                _position = position;
                OrderDetailActivity.forIntent(activity, order);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                order = OrderFrag.this.adapter.getItem(position);
                _position = position;
                switch (view.getId()) {
                    case R.id.shop_image_list:
                        ShopGoodsActivity.forIntent(activity, order.getShopId(), "");
                        break;
                    case R.id.beginning:
                        // The first label in blackBtnStatus that matches the order's status picks
                        // the call. For example, 10 cancels, 35 or 40 orders again, and 19 or 20
                        // applies for a refund. A status with no matching label does nothing.
                        if (checkBlackBtnStatus("直接取消"))CancelOrderApi();
                        else if (checkBlackBtnStatus("确认订单"))ConfirmOrderApi();
                        else if (checkBlackBtnStatus("再来一单"))BuyAgainApi();
                        else if (checkBlackBtnStatus("从商家退款"))Order_applyBack();
                        break;
                    case R.id.ranking_name:
                        // The same lookup in redBtnStatus: 10 opens payment, 35 opens the comment
                        // screen, and any status mapped to the contact label, such as 20 or -25,
                        // dials the shop's number.
                        if (checkRedBtnStatus("去支付")) PayOrderActivity.forIntent(activity,order);
                        else if (checkRedBtnStatus("去评论"))CommentOrderActivity.forIntent(activity,order.getTradeNo());
                        else if (checkRedBtnStatus("联系商家"))sendTel(order.getShopTel());
                        break;
                }
            }
            private boolean checkRedBtnStatus(String s){
                return OrderButton.redBtnStatus.get(order.getOrderStatus(), "").equals(s);
            }
            private boolean checkBlackBtnStatus(String s){
                return OrderButton.blackBtnStatus.get(order.getOrderStatus(), "").equals(s);
            }
        });
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                pageNo = 1;
                adapter.openLoadMore(7);
                MyOrdersApi();
                // The spinner is hidden at once, not when the reply arrives.
                swipeRefreshWidget.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.text_input_password_toggle)
    public void onViewClicked() {
        // Acts on the last order tapped in the list; before any tap there is nothing to send.
        if (order == null) return;
        // Status 19 sends type 2 and status 20 sends type 3; any other status sends nothing.
        if (order.getOrderStatus() == 19) TestApi(2);
        else if(order.getOrderStatus() == 20) TestApi(3);

    }
    private void TestApi(int type){
        TestApi testApi = new TestApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // On a successful reply, the order's status is reloaded so its row redraws.
                MyOrdersDetailApi();
            }
        }, activity);
        testApi.setTradeNo(order.getTradeNo());
        testApi.setType(type);
        testApi.setContent("");
        HttpManager.getInstance().doHttpDeal(testApi);
    }
    public void updateOrderList() {
        // isFirst is cleared once a call finds the adapter built, so only the first such call
        // loads; later loads come from refresh or load-more.
        if (isFirst)MyOrdersApi();if (adapter != null)isFirst=false;
    }

    private void MyOrdersApi() {
        // Before init builds the adapter there is nowhere to put the reply, so nothing is
        // requested.
        if (adapter == null)
            return;
        // The page asked for, not pageNo when the reply comes, decides replace or append.
        final int page = pageNo;
        MyOrdersApi myOrdersApi =
                new MyOrdersApi(new HttpOnNextListener<List<Order>>() {
                    @Override
                    public void onNext(List<Order> orderList) {
                        if (page == 1){
                            adapter.setNewData(orderList);
                        }else {
                            adapter.addData(orderList);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // An HttpTimeException with code -1 ends load-more; any other error takes
                        // the failed page back and reopens load-more to ask for it again.
                        if (e instanceof HttpTimeException && ((HttpTimeException) e).getCode() == -1) {
                            adapter.loadComplete();
                        } else if (page > 1 && page == pageNo) {
                            pageNo--;
                            adapter.openLoadMore(7);
                        }
                    }
                }, activity);
        // Every list request sends the fixed status -1000; only the page number changes.
        myOrdersApi.setOrderStatus(-1000);
        myOrdersApi.setPageNo(pageNo);
        HttpManager.getInstance().doHttpDeal(myOrdersApi);
    }

    //订单状态改变时使用
    public void MyOrdersDetailApi() {
        MyOrdersDetailApi myOrdersDetailApi = new MyOrdersDetailApi(new HttpOnNextListener<Order>() {
            @Override
            public void onNext(Order o) {
                // Only the status is copied into the stored order, and only row _position is
                // redrawn, so both must still refer to the tapped order.
                order.setOrderStatus(o.getOrderStatus());
                adapter.notifyItemChanged(_position);
            }
        }, activity);
        myOrdersDetailApi.setOrder(order);
        HttpManager.getInstance().doHttpDeal(myOrdersDetailApi);
    }

    /**
     * 描述：确认送达订单
     */
    private void ConfirmOrderApi() {
        ConfirmOrderApi confirmOrderApi = new ConfirmOrderApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                MyOrdersDetailApi();
            }
        }, activity);
        confirmOrderApi.setTradeNo(order.getTradeNo());
        HttpManager.getInstance().doHttpDeal(confirmOrderApi);
    }

    /**
     * 描述：取消订单
     */
    private void CancelOrderApi() {
        CancelOrderApi cancelOrderApi = new CancelOrderApi(new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                // A null or empty reply opens the cancel result as a success; any other text opens
                // it as a failure and passes that text along.
                if (s==null || s.isEmpty())
                    CancelResultActivity.forIntent(activity, true, order.getTradeNo(), order.getShopTel(),s);
                else
                    CancelResultActivity.forIntent(activity, false, order.getTradeNo(), order.getShopTel(),s);
            }
        }, activity);
        cancelOrderApi.setTradeNo(order.getTradeNo());
        cancelOrderApi.setCancelReson("");
        HttpManager.getInstance().doHttpDeal(cancelOrderApi);
    }

    /**
     * 描述：再来一单
     */
    private void BuyAgainApi() {
        BuyAgainApi buyAgainApi = new BuyAgainApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // On success, the goods screen opens for this order's shop.
                ShopGoodsActivity.forIntent(activity, order.getShopId(), "");
            }
        }, activity);
        buyAgainApi.setTradeNo(order.getTradeNo());
        HttpManager.getInstance().doHttpDeal(buyAgainApi);
    }

    /**
     * 描述：订单状态 申请退款
     */
    private void Order_applyBack() {
        Order_applyBack order_applyBack = new Order_applyBack(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                MyOrdersDetailApi();
            }
        }, activity);
        order_applyBack.setTradeNo(order.getTradeNo());
        HttpManager.getInstance().doHttpDeal(order_applyBack);
    }



    @Override
    public int getLayoutRes() {
        return R.layout.frag_map_search;
    }
}
