/*
 * Shows whether an order cancellation succeeded and, on success, lets the user pick a reason and
 * send it. The caller passes the result flag, trade number, shop phone and a reason text; init
 * reads them, fills a two-column grid with the fixed reasons, and initView switches texts and
 * visibility on the flag. Tapping a grid item marks it in the adapter and stores its text; submit
 * then sends trade number and reason to the server and closes with result code 1, or just closes
 * when the flag is false. The red button calls the shop.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.CancelResultAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.api.CancelOrderApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.GridSpacingItemDecoration;
import com.pelvano.ymhttp.utils.SCToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CancelResultActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.cancel_logo)
    ImageView cancelLogo;
    @Bind(R.id.cancel_tag)
    TextView cancelTag;
    @Bind(R.id.cancel_info)
    TextView cancelInfo;
    @Bind(R.id.result_list)
    RecyclerView resultList;
    @Bind(R.id.btn_linear)
    LinearLayout btnLinear;
    @Bind(R.id.submit_result)
    TextView submitResult;
    private CancelResultAdapter adapter;
    private boolean result = false;//结果
    private List<String> results = new ArrayList<>();
    private String tradeNo = "";
    private String shopTel = "";
    /**
     * Reason picked in the grid; it stays empty if the user submits without picking, and that
     * empty string is what gets sent.
     */
    private String cancelReson = "";
    private String reason = "";

    /**
     * Uses MineApplication.CANCEL_RESULT as the request code; the caller gets result code 1 only
     * after the reason has been sent.
     */
    public static void forIntent(RxAppCompatActivity context, boolean result, String tradeNo, String shopTel, String reason) {
        Intent intent = new Intent(context, CancelResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("tradeNo", tradeNo);
        intent.putExtra("shopTel", shopTel);
        intent.putExtra("reason", reason);
        context.startActivityForResult(intent, MineApplication.CANCEL_RESULT);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CancelResultActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CancelResultActivity");
    }

    {
        // The instance initializer fills this list before init runs, so setNewData below receives
        // all seven reasons.
        results.add("临时有事，我不想要了");
        results.add("忘点主食了，想重新点");
        results.add("忘记使用优惠券了");
        results.add("点多/点错/点漏");
        results.add("支付遇到问题");
        results.add("地址填写错误");
        results.add("其他问题");
    }

    @Override
    public void init() {
        // tradeNo, shopTel and reason come back null when the caller did not put them; initView
        // treats a null reason like an empty one.
        result = getIntent().getBooleanExtra("result", false);
        tradeNo = getIntent().getStringExtra("tradeNo");
        shopTel = getIntent().getStringExtra("shopTel");
        reason = getIntent().getStringExtra("reason");
        // The adapter starts with an empty list and gets the reasons through setNewData after the
        // grid and its listener are set up.
        adapter = new CancelResultAdapter(new ArrayList<String>());
        resultList.setAdapter(adapter);
        resultList.setLayoutManager(new GridLayoutManager(this, 2));
        resultList.addItemDecoration(new GridSpacingItemDecoration(2, 40, true));
        resultList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The field is reached through CancelResultActivity.this because the adapter
                // parameter hides it; setIndex marks the tapped cell and its text becomes the
                // reason.
                CancelResultActivity.this.adapter.setIndex(position);
                cancelReson = CancelResultActivity.this.adapter.getItem(position);
            }
        });
        adapter.setNewData(results);

        initView();
    }

    private void initView() {
        // Every line chooses between two values on result; the reason grid shows only on success
        // and the button row only on failure.
        title.setText((result) ? "取消成功" : "取消失败");
        cancelLogo.setBackgroundResource((result) ? R.drawable.cancel_success : R.drawable.cancel_fail);
        cancelTag.setText((result) ? "订单取消成功" : "订单取消失败");
        cancelInfo.setText((result) ? "选择取消订单原因，帮助我们改进" : "失败原因：菜品已上，或者正在送达！");
        submitResult.setText((result) ? "提交" : "返回");
        resultList.setVisibility((result) ? View.VISIBLE : View.GONE);
        btnLinear.setVisibility((!result) ? View.VISIBLE : View.GONE);
        // This replaces the cancelInfo text set above. A null or empty reason gives the success
        // prompt and any other value is shown as the failure reason, whatever result is.
        if (reason == null || reason.isEmpty()) {
            cancelInfo.setText("已成功取消订单，请填写取消原因");
        } else {
            cancelInfo.setText("失败原因：" + reason);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_cancel_result;
    }

    @OnClick({R.id.black_btn, R.id.red_btn, R.id.submit_result})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.black_btn:
                break;
            case R.id.red_btn:
                // shopTel is passed as stored, so it is null when the caller gave none.
                sendTel(shopTel);
                break;
            case R.id.submit_result:
                if (result) {//提交取消原因
                    CancelOrderApi();
                } else {
                    finish();
                }
                break;
        }
    }

    private void CancelOrderApi(){
        CancelOrderApi api = new CancelOrderApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                SCToastUtil.showToast(CancelResultActivity.this, "感谢您的意见");
                // Result code 1 tells the caller the reason was sent; within this method only
                // onNext calls finish, so the screen stays open until the request succeeds.
                setResult(1);
                finish();
            }
        },this);
        api.setTradeNo(tradeNo);
        api.setCancelReson(cancelReson);
        HttpManager.getInstance().doHttpDeal(api);
    }
}
