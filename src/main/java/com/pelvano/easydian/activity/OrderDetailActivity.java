/*
 * Shows one order's details and offers the actions that fit its numeric status. The start intent
 * carries either a parcelled Order or only a trade number; init builds the product list, registers
 * for events and asks the server for the full order, and each reply replaces order and redraws
 * every view in initView. Clicks are routed by view id and, for the two action buttons, by status
 * to payment, comment, confirm, cancel, after-sale or reorder calls. Confirm and after-sale
 * successes, and a result of 1 from the cancel, pay or comment screens, set result 1 and fetch the
 * order again.
 */
package com.pelvano.easydian.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.OrderProductAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.MessageEvent;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.entry.Table;
import com.pelvano.easydian.entry.api.BuyAgainApi;
import com.pelvano.easydian.entry.api.CancelOrderApi;
import com.pelvano.easydian.entry.api.ConfirmOrderApi;
import com.pelvano.easydian.entry.api.MyOrdersDetailApi;
import com.pelvano.easydian.entry.api.Order_applyBack;
import com.pelvano.easydian.entry.api.TestApi;
import com.pelvano.easydian.entry.api.ToContinueApi;
import com.pelvano.easydian.fragment.OrderButton;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.windows.TextPW;
import com.pelvano.ymhttp.DisplayUtils;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;
import com.pelvano.ymhttp.utils.SCToastUtil;
import com.pelvano.ymhttp.views.MyRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity {
    private static final String TAG = "OrderDetailActivity";
    @Bind(R.id.title)                       TextView title;
    @Bind(R.id.order_status)                TextView orderStatus;
    @Bind(R.id.order_type)                  TextView orderType;
    @Bind(R.id.btn_linear)                  LinearLayout btnLinear;
    @Bind(R.id.black_btn)                   TextView blackBtn;
    @Bind(R.id.red_btn)                     TextView redBtn;
    @Bind(R.id.shop_name)                   TextView shopName;
    @Bind(R.id.total_price)                 TextView totalPrice;
    @Bind(R.id.delivery_time)               TextView deliveryTime;
    @Bind(R.id.address_text)                TextView addressText;
    @Bind(R.id.user_address)                TextView userAddress;
    @Bind(R.id.delivery_method)             TextView deliveryMethod;
    @Bind(R.id.order_number)                TextView orderNumber;
    @Bind(R.id.pay_way)                     TextView payWay;
    @Bind(R.id.create_time)                 TextView createTime;
    @Bind(R.id.order_remark)                TextView orderRemark;
    @Bind(R.id.pay_time)                    TextView payTime;
    @Bind(R.id.confirm_time)                TextView confirmTime;
    @Bind(R.id.distribution)                TextView distribution;
    @Bind(R.id.create_linear)               LinearLayout createLinear;
    @Bind(R.id.pay_linear)                  LinearLayout payLinear;
    @Bind(R.id.receive_linear)              LinearLayout receiveLinear;
    @Bind(R.id.food_list)                   MyRecyclerView foodList;
    /**
     * Bound to the llDeliveryMoney id despite its name; initView hides it when the order's
     * delivery price is 0.
     */
    @Bind(R.id.llDeliveryMoney)             LinearLayout distributionLinear;
    @Bind(R.id.buy_again)                   TextView buyAgain;

    /**
     * Created once in init with an empty list; initView hands it the products of each fetched
     * order.
     */
    private OrderProductAdapter adapter;
    /**
     * Starts as the intent's order and is replaced wholesale by each detail reply, so the click
     * handlers read the latest fetched state.
     */
    private Order order;
    /**
     * Set from the intent's update flag; while true, initView forces the updating status, and the
     * first MessageEvent clears it.
     */
    private boolean mUpdate;


    /**
     * Started for a result under MineApplication.ORDER_DETAIL, so the caller receives the result
     * code this screen sets: 10 from init, or 1 after a change.
     */
    public static void forIntent(RxAppCompatActivity context, Order order) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order", order);
        context.startActivityForResult(intent, MineApplication.ORDER_DETAIL);
    }

    /**
     * @param update 订单更新中
     */
    public static void forIntent(RxAppCompatActivity context, Order order, boolean update) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order", order);
        // init reads a missing extra as false, so the two-argument form behaves like this one with
        // update false.
        intent.putExtra("update", update);
        context.startActivityForResult(intent, MineApplication.ORDER_DETAIL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPause and uses TAG as the page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first so unregister is attempted only for a subscriber that init
        // actually registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky, so an event posted before register in init is still delivered when registering; it
     * is removed once handled, so a later detail screen does not get it again. It runs on the
     * main thread because the fetch it starts ends in initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Clearing the flag makes this and later redraws show the server's status instead of the
        // updating text.
        mUpdate = false;
        MyOrdersDetailApi();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_order_detail;
    }

    @Override
    public void init() {
        // When no parcel is present, a bare Order holding only the tradeNo extra is what the
        // detail request is built from.
        order = getIntent().getParcelableExtra("order");
        mUpdate = getIntent().getBooleanExtra("update", false);
        if (order == null) {
            order = new Order();
            order.setTradeNo(getIntent().getStringExtra("tradeNo"));
        }
        title.setText("订单详情");
        // Result 10 is set up front so leaving without any action still returns a code; confirm,
        // after-sale and child-screen results overwrite it with 1.
        setResult(10);

        adapter = new OrderProductAdapter(new ArrayList<>());
        foodList.setAdapter(adapter);
        foodList.setLayoutManager(new LinearLayoutManager(this));
        // The 15dp value is converted to pixels for the device's density before reaching the
        // decoration.
        foodList.addItemDecoration(new MyDecoration(this, 0, DisplayUtils.dip2px(this,15), getResources().getColor(R.color.white)));

        // Registering delivers any pending sticky MessageEvent at once, and that handler starts
        // its own fetch in addition to the one below.
        EventBus.getDefault().register(this);
        MyOrdersDetailApi();
    }

    @OnClick({R.id.title, R.id.buy_again, R.id.copy_number, R.id.red_btn, R.id.black_btn, R.id.shop_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title:
                // The title acts only for statuses 19 and 20, calling TestApi with type 2 and 3
                // respectively; any other status does nothing.
                if (order.getOrderStatus() == 19) {
                    TestApi(2);
                } else if (order.getOrderStatus() == 20) {
                    TestApi(3);
                }
                break;
            // Both buy_again and shop_name go through toContinue, which needs the order's table
            // code.
            case R.id.buy_again:   //去点餐
                toContinue();
                break;
            case R.id.copy_number: //复制订单号
                copy(order.getTradeNo());
                break;
            case R.id.red_btn:
                if (order.getOrderStatus() == 10) { //去支付
                    PayChooseActivity.forIntent(this, order);
                } else if (order.getOrderStatus() == 35) {
                    //去评论
                    CommentOrderActivity.forIntent(this, order.getTradeNo());
                } else if (order.getOrderStatus() == 30) {
                    //确认订单
                    confirmOrder(view);
                } else {
                    // For any other status the red button acts only when OrderButton.redBtnStatus
                    // maps that status to 联系商家 (contact the shop); the "" default keeps equals
                    // from running on null for unmapped statuses.
                    if (OrderButton.redBtnStatus.get(order.getOrderStatus(), "").equals("联系商家")) {
                        //商家的电话
                        sendTel(order.getShopTel());
                    }
                }
                break;
            case R.id.black_btn:
                // Status 10 cancels straight away with no popup, unlike the after-sale path, which
                // asks through cancelOrder first.
                if (order.getOrderStatus() == 10) { //取消订单
                    CancelOrderApi();
                } else if (order.getOrderStatus() == 35 ||
                        order.getOrderStatus() == 40) {
                    //再来一单
                    BuyAgainApi();
                } else if (order.getOrderStatus() == 19 ||
                        order.getOrderStatus() == 20 ||
                        order.getOrderStatus() == 30) {
                    //申请售后
                    cancelOrder(view);
                }
                break;
            case R.id.shop_name:
                toContinue();
                break;
        }
    }

    private void confirmOrder(View view){
        // TextPW receives the clicked view, and the request is sent only from sure, so it depends
        // on the user accepting the popup.
        new TextPW(this,view,"确认订单", "确认订单", new TextPW.CallBack() {
            @Override
            public void sure() {
                ConfirmOrderApi();
            }
        });
    }

    /**
     * Although titled cancel, this popup leads to the after-sale request Order_applyBack, not
     * CancelOrderApi.
     */
    private void cancelOrder(View view){
        new TextPW(this,view,"取消订单", "取消订单", new TextPW.CallBack() {
            @Override
            public void sure() {
                Order_applyBack();
            }
        });
    }

    /**
     * 接口 去点餐
     */
    private void toContinue(){
        // The Table reply is not read; success alone opens the shop's goods screen with the
        // order's shop id and table code.
        ToContinueApi toContinueApi = new ToContinueApi(new HttpOnNextListener<Table>() {
            @Override
            public void onNext(Table table) {
                ShopGoodsActivity.forIntent(OrderDetailActivity.this, order.getShopId(), order.getQrCodeValue());
            }
        }, this);
        toContinueApi.setQrCodeValue(order.getQrCodeValue());
        HttpManager.getInstance().doHttpDeal(toContinueApi);
    }

    /**
     * 复制到黏贴板
     *
     * @param msg
     */
    private void copy(String msg) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // trim removes surrounding whitespace before the text goes to the clipboard, so the copied
        // number has none.
        cmb.setText(msg.trim());
        SCToastUtil.showToast(context, "复制成功.");
    }

    /**
     * 获取订单详情
     */
    private void MyOrdersDetailApi() {
        // Each reply replaces order entirely and redraws, so every caller of this method ends in
        // initView on success.
        MyOrdersDetailApi api = new MyOrdersDetailApi(new HttpOnNextListener<Order>() {
            @Override
            public void onNext(Order o) {
                order = o;
                initView();
            }
        }, this);
        // The current order, possibly holding only a trade number, is what the request is built
        // from.
        api.setOrder(order);
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * 接口    确认订单
     */
    private void ConfirmOrderApi(){
        ConfirmOrderApi api = new ConfirmOrderApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Result 1 replaces the initial 10 for the launching screen, and the refetch
                // redraws with the new status.
                setResult(1);
                MyOrdersDetailApi();
            }
        }, this);
        api.setTradeNo(order.getTradeNo());
        HttpManager.getInstance().doHttpDeal(api);
    }

    private void initView() {
        // Only category 3 shows 外卖 (takeaway); every other category shows 到店吃 (dine in).
        orderType.setText(order.getOrderCategory() == 3 ? "外卖" : "到店吃");
        // A delivery price of exactly 0 hides the row; its text is still set below either way.
        distributionLinear.setVisibility(order.getDistributionPrice() == 0 ? View.GONE : View.VISIBLE);
        distribution.setText(getStrPrice(this,(float) order.getDistributionPrice()));
        // An empty table code hides buy_again and labels the address row 收货地址 (delivery address);
        // a non-empty one shows the button and labels it 桌号 (table number).
        buyAgain.setVisibility(order.getQrCodeValue().isEmpty() ? View.GONE : View.VISIBLE);
        addressText.setText(order.getQrCodeValue().isEmpty() ? "收货地址" : "桌号");
        // While mUpdate is set, the fetched status is overwritten with 1997, so both the updating
        // text and the delay hint below show it.
        if (mUpdate) order.setOrderStatus(1997);
        if (order.getOrderStatus() == 1997) {
            orderStatus.setText("订单更新中...");
        } else {
            // Every other status takes its text from MineApplication.statusMap.
            orderStatus.setText(MineApplication.statusMap.get(order.getOrderStatus()));
        }
        TextView tvContent = (TextView) findViewById(R.id.tvContent);
        if (order.getOrderStatus() == 1997) {
            // The delay hint shows only for 1997; any other status clears it.
            tvContent.setText("订单会有一分钟左右延迟，请耐心等待~");
        } else {
            tvContent.setText("");
        }
        // OrderButton.matchingStatus sets up the two action buttons from the order; onViewClicked
        // repeats the status checks when they are tapped.
        OrderButton.matchingStatus(blackBtn, redBtn, order);
        shopName.setText(order.getShopName());
        //店铺详情图标
        shopName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grey_arrow, 0);
        adapter.setNewData(order.getProducts());
        // Prices are passed to getStrPrice as float for display.
        totalPrice.setText(getStrPrice(this,(float) order.getPayMoney()));
        orderRemark.setText(order.getBuyerMark());
        deliveryTime.setText(order.getDeliveryTime());
        userAddress.setText(order.getBuyerAddress());
        deliveryMethod.setText(order.getDeliveryMethod());
        orderNumber.setText(order.getTradeNo());
        // Party type 2 shows 支付宝 and type 3 shows 微信; any other value leaves the field blank.
        payWay.setText(order.getPayInterfacePartyType() == 2 ? "支付宝" :
                order.getPayInterfacePartyType() == 3 ? "微信" : "");
        // Each time row is hidden when its string is empty, and its text is set only when
        // non-empty, to the first 19 characters; a 21-character value keeps its first 19.
        createLinear.setVisibility(order.getCreateTime().isEmpty() ? View.GONE : View.VISIBLE);
        payLinear.setVisibility(order.getPayTime().isEmpty() ? View.GONE : View.VISIBLE);
        receiveLinear.setVisibility(order.getConfirmTime().isEmpty() ? View.GONE :
                View.VISIBLE);
        if (!order.getCreateTime().isEmpty()) createTime.setText(order.getCreateTime().substring(0, 19));
        if (!order.getPayTime().isEmpty()) payTime.setText(order.getPayTime().substring(0, 19));
        if (!order.getConfirmTime().isEmpty())
            confirmTime.setText(order.getConfirmTime().substring(0, 19));
    }

    /**
     * 接口 取消订单
     */
    private void CancelOrderApi() {
        CancelOrderApi api = new CancelOrderApi(new HttpOnNextListener<String>() {
            @Override
            public void onNext(String msg) {
                // A null or empty message is passed on as a successful cancel and any text as a
                // failed one; the message goes to CancelResultActivity either way.
                if (msg == null || msg.isEmpty()) {
                    CancelResultActivity.forIntent(OrderDetailActivity.this, true, order.getTradeNo(), order.getShopTel(), msg);
                } else {
                    CancelResultActivity.forIntent(OrderDetailActivity.this, false, order.getTradeNo(), order.getShopTel(), msg);
                }
            }
        }, this);
        api.setTradeNo(order.getTradeNo());
        // The cancel reason is always sent as an empty string.
        api.setCancelReson("");
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * 接口   测试
     */
    private void TestApi(int type) {
        // On success the order is fetched again, without changing the result code.
        TestApi api = new TestApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                MyOrdersDetailApi();
            }
        }, this);
        api.setTradeNo(order.getTradeNo());
        api.setType(type);
        api.setContent("");
        HttpManager.getInstance().doHttpDeal(api);
    }


    /**
     * 接口 申请售后
     */
    private void Order_applyBack() {
        Order_applyBack Order_applyBackApi = new Order_applyBack(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                setResult(1);
                MyOrdersDetailApi();
            }
        }, this);
        Order_applyBackApi.setTradeNo(order.getTradeNo());
        HttpManager.getInstance().doHttpDeal(Order_applyBackApi);
    }

    /**
     * 接口   再来一单
     */
    private void BuyAgainApi() {
        // Success opens the goods screen for the order's shop with an empty table code, unlike
        // toContinue, which passes the order's code.
        BuyAgainApi api = new BuyAgainApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                ShopGoodsActivity.forIntent(OrderDetailActivity.this, order.getShopId(), "");
            }
        }, this);
        api.setTradeNo(order.getTradeNo());
        HttpManager.getInstance().doHttpDeal(api);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes are handled alike: only resultCode 1 sets result 1 and
        // refetches, and any other result is ignored.
        if (requestCode == MineApplication.CANCEL_RESULT && resultCode == 1) {
            setResult(1);
            MyOrdersDetailApi();
        } else if (requestCode == MineApplication.PAY_ORDER && resultCode == 1) {
            setResult(1);
            MyOrdersDetailApi();
        } else if(requestCode == MineApplication.COMMENT_ORDER && resultCode == 1) {
            setResult(1);
            MyOrdersDetailApi();
        }
    }
}
