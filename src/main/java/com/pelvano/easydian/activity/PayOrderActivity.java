/*
 * Shows one order awaiting payment and lets the user pick a payment way and pay, cancel the order,
 * or open help; the screen also closes itself when the countdown runs out. Startup fills the order
 * from the intent and fetches its details, and only then draws the shop logo, name, category and
 * countdown, so timer stays null until that response arrives. Choosing a way requests a pay link,
 * hands it to the matching share target, and then asks whether payment finished. The help dialog's
 * callback reopens the way picker, so the user can go round these steps again, and result 1 goes
 * back to the caller both on timeout and after a confirmed cancel.
 */
package com.pelvano.easydian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.entry.Pay;
import com.pelvano.easydian.entry.api.CancelOrderApi;
import com.pelvano.easydian.entry.api.MyOrdersDetailApi;
import com.pelvano.easydian.entry.api.PayApi;
import com.pelvano.easydian.fragment.PaymentProcessDialog;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.utils.UmengUtil;
import com.pelvano.easydian.windows.PayWayPW;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.GlideRoundTransform;

public class PayOrderActivity extends BaseActivity implements PaymentProcessDialog.WBack {


    @Bind(R.id.text_input_password_toggle)
    TextView title;
    @Bind(R.id.shop_hot)
    ImageView shopLogo;
    @Bind(R.id.shop_image_list)
    TextView shopName;
    @Bind(R.id.numberIndicator)
    TextView orderCategory;
    @Bind(R.id.pay_linear)
    TextView payWay;
    @Bind(R.id.copy_number)
    TextView countDown;
    /**
     * Set in init from either the parcelled order or the string extra, while the requests read the
     * trade number from order instead.
     */
    private String tradeNo = "";
    /**
     * Index into MineApplication.ways chosen in the picker; in setPay, 0 selects the Alipay share
     * target and any other index WeChat.
     */
    private int wayIndex = 0;
    private Order order;
    /**
     * Each tap on the way row builds a new picker, and only the latest one is kept here for
     * dismissal in onDestroy.
     */
    private PayWayPW mPayWayPW;
    private CountDownTimer timer;


    /**
     * Both overloads start this screen for result under PAY_ORDER, so the caller receives the
     * result 1 set on timeout or cancel; this one passes only a trade number, and init builds a
     * bare order from it.
     */
    public static void forIntent(RxAppCompatActivity mcontext, String tradeNo) {
        Intent intent = new Intent(mcontext, PayOrderActivity.class);
        intent.putExtra("tradeNo", tradeNo);
        mcontext.startActivityForResult(intent, MineApplication.PAY_ORDER);
    }

    public static void forIntent(RxAppCompatActivity mcontext, Order order) {
        Intent intent = new Intent(mcontext, PayOrderActivity.class);
        intent.putExtra("order", order);
        mcontext.startActivityForResult(intent, MineApplication.PAY_ORDER);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_pay_order;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session and page calls pair with those in onPause under the same page name, so
        // time spent on this screen is counted.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PayOrderActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PayOrderActivity");
    }

    @Override
    public void init() {
        // A parcelled order takes priority; without one, an Order holding only the trade number is
        // enough for the detail request, whose response replaces it.
        order = getIntent().getParcelableExtra("order");
        if (order != null) {
            tradeNo = order.getTradeNo();
        } else {
            tradeNo = getIntent().getStringExtra("tradeNo");
            order = new Order();
            order.setTradeNo(tradeNo);
        }
        title.setText("支付");
        ViewGroup.LayoutParams linearParams = shopLogo.getLayoutParams();
        // The logo becomes a square one sixth of MineApplication.W wide: with W of 1080, the
        // product truncates to 180, giving 180 by 180.
        linearParams.width = (int) (MineApplication.W * 0.166666667f);
        linearParams.height = (int) (MineApplication.W * 0.166666667f);
        shopLogo.setLayoutParams(linearParams);

        // Everything that needs order details, including the countdown, waits for this request's
        // onNext.
        MyOrdersDetailApi();


    }

    private void MyOrdersDetailApi() {
        MyOrdersDetailApi myOrdersDetailApi = new MyOrdersDetailApi(new HttpOnNextListener<Order>() {
            @Override
            public void onNext(Order order) {
                // The response replaces the placeholder or parcelled order, so all later requests
                // use the server's data.
                PayOrderActivity.this.order = order;
                initView();
            }
        }, PayOrderActivity.this);

        myOrdersDetailApi.setOrder(order);
        HttpManager.getInstance().doHttpDeal(myOrdersDetailApi);
    }

    private void initView() {
        // An empty logo string falls back to a local drawable; otherwise YM0000 in the URL is
        // replaced by 430X430 before the image loads centre-cropped with corner radius 4.
        Glide.with(this)
                .load(order.getShopLogo().isEmpty() ? R.drawable.impty_ico : order.getShopLogo().replace("YM0000", "430X430"))
                .centerCrop()
                .transform(new GlideRoundTransform(this, 4)).into( shopLogo);

        shopName.setText(order.getShopName());
        // Category 3 shows the takeaway label, and every other value shows the dine-in label.
        orderCategory.setText(order.getOrderCategory() == 3 ? "外卖" : "到店吃");
        // The timer runs from the order's close stamp. When it reaches zero the screen closes with
        // result 1; it is cancelled in onDestroy if the screen goes first.
        timer = new CountDownTimer(order.getCloseStamp(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only minutes and seconds are shown, and the day and hour parts are subtracted so
                // min stays within 0 to 59. For 3725000 ms this gives day 0, hour 1, min 2 and s
                // 5, displayed as 02:05.
                long day = millisUntilFinished / (1000 * 24 * 60 * 60);
                long hour = (millisUntilFinished / (1000 * 60 * 60) - day * 24);
                long min = ((millisUntilFinished / (1000 * 60)) - day * 24 * 60 - hour * 60);
                long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

                countDown.setText((min < 10 ? "0" : "") + min + ":" + (s < 10 ? "0" : "") + s);
            }

            @Override
            public void onFinish() {
                PayOrderActivity.this.setResult(1);
                PayOrderActivity.this.finish();
            }
        }.start();

    }

    @OnClick({R.id.submenuarrow, R.id.cancel_action, R.id.parentPanel})
    public void onViewClicked(View view) {
        // Besides real taps, the picker case is reached from fuc and the help case from the
        // confirmation dialog's negative button, each passing the view it looked up.
        switch (view.getId()) {
            case R.id.cancel_action:
                CancelOrderApi();
                break;
            case R.id.submenuarrow:
                // The picked index is stored before setPay runs, because setPay reads wayIndex
                // both for the label and for choosing the share target.
                mPayWayPW = new PayWayPW(this, view, MineApplication.ways, new PayWayPW.CallBack() {
                    @Override
                    public void selectWay(int index) {
                        wayIndex = index;
                        setPay();
                    }
                });
                break;
            case R.id.parentPanel:
                new PaymentProcessDialog().show(getSupportFragmentManager(), "dialog");
                break;
        }
    }

    private void setPay() {
        payWay.setText(MineApplication.ways.get(wayIndex));
        // A grey arrow appears at the right of the label once a way has been chosen.
        payWay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grey_arrow, 0);
        PayApi payApi = new PayApi(new HttpOnNextListener<Pay>() {
            @Override
            public void onNext(Pay pay) {
                // The pay link goes to Alipay for index 0 and to WeChat otherwise; the
                // confirmation dialog is shown straight after the share call returns.
                if (wayIndex == 0)
                    UmengUtil.shareUrl(pay.order_pay_url, "支付", "点我支付", R.drawable.app_white_backgroud, PayOrderActivity.this, SHARE_MEDIA.ALIPAY);
                else
                    UmengUtil.shareUrl(pay.order_pay_url, "支付", "点我支付", R.drawable.app_white_backgroud, PayOrderActivity.this, SHARE_MEDIA.WEIXIN);
                alertDialog();
            }
        }, PayOrderActivity.this);
        // The trade number comes from order, which the detail response may already have replaced.
        payApi.tradeNo = order.getTradeNo();
        HttpManager.getInstance().doHttpDeal(payApi);

    }

    private void alertDialog() {
        new AlertDialog.Builder(this).setTitle("提示：").setMessage("是否完成支付").setIcon(R.drawable.app_logo).
                setPositiveButton("完成支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This screen finishes before the detail screen opens with true, so going back
                // does not return here.
                finish();
                OrderDetailActivity.forIntent(PayOrderActivity.this, order, true);
            }
        }).setNegativeButton("支付遇到问题", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Going through onViewClicked with the help view opens the help dialog exactly as
                // a tap would.
                onViewClicked(findViewById(R.id.parentPanel));

            }
        }).create().show();
    }

    private void CancelOrderApi() {
        CancelOrderApi cancelOrderApi = new CancelOrderApi(new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                // A null or empty response counts as a successful cancel, and any other text is
                // passed along as the failure message.
                if (result == null || result.isEmpty())
                    CancelResultActivity.forIntent(PayOrderActivity.this, true, order.getTradeNo(), order.getShopTel(), result);
                else
                    CancelResultActivity.forIntent(PayOrderActivity.this, false, order.getTradeNo(), order.getShopTel(), result);

            }
        }, PayOrderActivity.this);
        cancelOrderApi.setTradeNo(order.getTradeNo());
        // Cancelling from this screen always sends an empty reason.
        cancelOrderApi.setCancelReson("");
        HttpManager.getInstance().doHttpDeal(cancelOrderApi);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1 from a request made under CANCEL_RESULT closes this screen, and it passes
        // 1 on to this screen's own caller.
        if (requestCode == MineApplication.CANCEL_RESULT && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    /**
     * PaymentProcessDialog calls this back, and it reopens the way picker as if its row had been
     * tapped.
     */
    @Override
    public void fuc() {
        onViewClicked(findViewById(R.id.submenuarrow));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker is dismissed and the countdown cancelled here so neither outlives the
        // activity.
        if (mPayWayPW != null)
            mPayWayPW.dismiss();
        if (timer != null)
            timer.cancel();
    }
}
