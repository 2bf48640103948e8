/*
 * Payment screen for one order. init accepts either a parceled Order or just a trade number, which
 * it wraps in a new Order, then asks the server for the order's details. initView fills the shop
 * views and starts a countdown that closes the screen with result 1. Submitting opens a pay-way
 * picker whose choice drives setPay, which requests a pay URL, passes it to the chosen share
 * target and asks whether payment finished. Cancelling asks for confirmation, sends the cancel
 * request and opens the result screen, and onDestroy releases the timer and the picker.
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
import com.pelvano.easydian.windows.TextPW;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.GlideRoundTransform;

/**
 * @描述 支付界面
 */
public class PayChooseActivity extends BaseActivity implements PaymentProcessDialog.WBack{
    @Bind(R.id.title) TextView title;
    @Bind(R.id.shop_logo) ImageView shopLogo;
    @Bind(R.id.shop_name) TextView shopName;
    @Bind(R.id.order_category) TextView orderCategory;
    @Bind(R.id.pay_way) TextView payWay; // 支付方式
    @Bind(R.id.count_down) TextView countDown;
    /**
     * Starts empty and is set in init from the Order extra or the tradeNo extra.
     */
    private String tradeNo = ""; // 订单号
    /**
     * Replaced by the server's copy when the detail request answers; before that it may hold only
     * the trade number.
     */
    private Order order;
    /**
     * Index into MineApplication.ways set by the picker; setPay treats 0 as the first pay target
     * and every other index as the second.
     */
    private int wayIndex = 0;

    private PayWayPW mPayWayPW;
    private CountDownTimer timer; // 倒计时，界面销毁时取消

    /**
     * @param context 上下文
     * @param tradeNo 订单号
     */
    public static void forIntent(RxAppCompatActivity context, String tradeNo){
        Intent intent = new Intent(context,PayChooseActivity.class);
        intent.putExtra("tradeNo",tradeNo);
        // Both starters use request code PAY_ORDER, so the caller receives the result 1 that is
        // set on timeout or cancel.
        context.startActivityForResult(intent, MineApplication.PAY_ORDER);
    }

    public static void forIntent(RxAppCompatActivity context, Order order){
        Intent intent = new Intent(context,PayChooseActivity.class);
        // The order must be Parcelable, because init reads it back with getParcelableExtra.
        intent.putExtra("order",order);
        context.startActivityForResult(intent, MineApplication.PAY_ORDER);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // An Order extra takes precedence over a tradeNo extra; if neither is given, tradeNo
        // becomes null and the empty Order carries that null.
        order  =  getIntent().getParcelableExtra("order");
        if (order != null){
            tradeNo = order.getTradeNo();
        }else {
        // 如果没有订单 传入订单号
            tradeNo = getIntent().getStringExtra("tradeNo");
            order = new Order();
            order.setTradeNo(tradeNo);
        }
        title.setText("支付");
        ViewGroup.LayoutParams params= shopLogo.getLayoutParams();
        // The logo is a square one sixth of MineApplication.W wide; e.g. W = 1080 gives 180 by
        // 180.
        params.width=(int) (MineApplication.W*(1f/6));
        params.height=(int) (MineApplication.W*(1f/6));
        shopLogo.setLayoutParams(params);
        // initView runs only after this request answers, so the shop views and the timer stay
        // unset until then.
        MyOrdersDetailApi();
    }

    /**
     * 请求订单的情况
     */
    private void MyOrdersDetailApi(){
        MyOrdersDetailApi api = new MyOrdersDetailApi(new HttpOnNextListener<Order>() {
            @Override
            public void onNext(Order order) {
                // The response replaces the whole order object, including any fields that the
                // Intent copy had.
                PayChooseActivity.this.order = order;
                initView();
            }
        },this);
        api.setOrder(order);
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * Reads the shop logo, name, category and close stamp from order, so it needs the detail
     * response first. An empty logo falls back to a placeholder drawable; otherwise YM0000 in the
     * URL is replaced by 430X430, and the image is center-cropped with rounded corners.
     */
    private void initView(){
        //加载头像
        Glide.with(this)
                .load(order.getShopLogo().isEmpty()? R.drawable.impty_ico:order.getShopLogo().replace("YM0000","430X430"))
                .centerCrop()
                .transform(new GlideRoundTransform(this, 4))
                .into(shopLogo);
        shopName.setText(order.getShopName());
        // Category 3 is shown as takeaway and any other value as eat-in.
        orderCategory.setText(order.getOrderCategory()==3?"外卖":"到店吃");
        // getCloseStamp is used as the countdown length in milliseconds, with one tick per second;
        // each initView call creates a new timer, and the field keeps only the latest one.
        timer = new CountDownTimer(order.getCloseStamp(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is split into days, hours, minutes and seconds, but only
                // minutes and seconds are shown, zero padded; e.g. 125000 ms gives 0 days, 0
                // hours, 2 min and 5 s, shown as 02:05.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished / (60 * 60 * 1000) - day * 24);
                long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                countDown.setText((min < 10?"0":"")+min+":"+(s<10?"0":"")+s);
            }

            @Override
            public void onFinish() {
                // Uses the same result code as a cancel, so the caller handles timeout and cancel
                // alike.
                setResult(1);
                finish();
            }
        }.start();
    }

    @OnClick({R.id.cancel_btn,R.id.submit_pay,R.id.payExplain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 取消订单
            case R.id.cancel_btn:
                CancelOrder(view);
                break;
            //支付框
            case R.id.submit_pay:
                // A new picker is built on each tap, and only the last one is kept for onDestroy
                // to dismiss; choosing a way stores its index and calls setPay immediately.
                mPayWayPW = new PayWayPW(this, view, MineApplication.ways, new PayWayPW.CallBack() {
                    @Override
                    public void selectWay(int pos) {
                        wayIndex = pos;
                        setPay();
                    }
                });
                break;
            case R.id.payExplain:
                PaymentProcessDialog dialog = new PaymentProcessDialog();
                dialog.show(getSupportFragmentManager(),"dialog");
                break;
        }
    }

    /**
     * 取消订单
     * @param view 弹窗依附的视图
     */
    private void CancelOrder(final View view){
        // The cancel request is sent only when the confirmation's sure callback fires.
        new TextPW(this,view,"取消订单","取消订单",new TextPW.CallBack() {
            @Override
            public void sure() {
                requestCancelOrder();
            }
        });
    }

    /**
     * 请求取消订单
     */
    private void requestCancelOrder(){
        CancelOrderApi api = new CancelOrderApi(new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                // The screen closes before the result screen starts; a null or empty reply opens
                // it with true, and any other text opens it with false plus that text.
                setResult(1);
                finish();
                if(null== result || result.isEmpty()){
                    CancelResultActivity.forIntent(PayChooseActivity.this,true,order.getTradeNo(),order.getShopTel(),result);
                } else {
                    CancelResultActivity.forIntent(PayChooseActivity.this,false,order.getTradeNo(),order.getShopTel(),result);
                }
            }
        },this);
        api.setTradeNo(order.getTradeNo());
        // The cancel reason is sent as an empty string.
        api.setCancelReson("");
        HttpManager.getInstance().doHttpDeal(api);
    }


    /**
     * 继续支付
     */
    private void setPay(){
        // The label shows the chosen way before the request is sent.
        payWay.setText(MineApplication.ways.get(wayIndex));
        payWay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grey_arrow, 0);
        PayApi api = new PayApi(new HttpOnNextListener<Pay>() {
            @Override
            public void onNext(Pay pay) {
                // Index 0 goes to the ALIPAY share target and any other index to WEIXIN; the
                // dialog asking whether payment finished appears right after the URL is handed
                // off.
                if (wayIndex == 0){ // 支付宝
                    UmengUtil.shareUrl(pay.order_pay_url,"支付","点我支付",R.drawable.app_white_backgroud,PayChooseActivity.this, SHARE_MEDIA.ALIPAY);
                }else{ // 微信支付
                    UmengUtil.shareUrl(pay.order_pay_url,"支付","点我支付",R.drawable.app_white_backgroud,PayChooseActivity.this, SHARE_MEDIA.WEIXIN);
                }
                alertDialog();

            }
        },this);
        api.tradeNo = order.getTradeNo();
        HttpManager.getInstance().doHttpDeal(api);
    }

    private void alertDialog(){
        new AlertDialog.Builder(this)
                .setTitle("提示：")//设置对话框标题
                .setMessage("是否完成支付")//设置显示的内容
                .setIcon(R.drawable.app_logo)
                .setPositiveButton("完成支付", new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        // Closes without setting a result, then opens the order detail with the
                        // current order and true.
                        finish();
                        OrderDetailActivity.forIntent(PayChooseActivity.this,order,true);
                    }
                }).setNegativeButton("支付遇到问题", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reuses the click handler with the explanation view, so the same
                // PaymentProcessDialog appears.
                onViewClicked(findViewById(R.id.payExplain));
            }
        }).create().show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel-result screen that returns 1 closes this screen, which passes 1 on to its
        // own caller.
        if(requestCode == MineApplication.CANCEL_RESULT && resultCode == 1){
            setResult(1);
            finish();
        }
    }

    @Override
    public void fuc() {
        // Called back through WBack; it acts like a tap on submit_pay and opens a fresh pay-way
        // picker.
        onViewClicked(findViewById(R.id.submit_pay));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either may be null: the picker exists only after a submit tap, and the timer only after
        // the detail request has answered. Cancelling the timer stops onFinish from running after
        // the screen is destroyed.
        if(null!=mPayWayPW)mPayWayPW.dismiss();
        if(null!=timer)timer.cancel();
    }

    @Override
    public int getLayoutRes(){
        return R.layout.ac_pay_order;
    }
}
