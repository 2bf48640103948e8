/*
 * Hosts a three-page pager switched by three tab views, and relays results from other screens to
 * the page fragments. init sets full screen, starts the push service and its intent service, and
 * installs the pager adapter. It then selects the home tab through the same click handler the tabs
 * use. onViewClicked keeps one tab marked selected and maps each tab id to page 0, 1 or 2, while
 * onActivityResult picks a fragment method by request and result code. Back presses exit only when
 * a second press comes within two seconds.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.SectionsPagerAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.LocationInfo;
import com.pelvano.easydian.entry.UserAddress;
import com.pelvano.easydian.fragment.HomeFrag;
import com.pelvano.easydian.fragment.MineFrag;
import com.pelvano.easydian.fragment.OrderListFrag;
import com.pelvano.easydian.receiver.DemoIntentService;
import com.pelvano.easydian.receiver.DemoPushService;
import com.pelvano.easydian.utils.UI;
import com.pelvano.ymhttp.utils.SCToastUtil;
import com.pelvano.ymhttp.views.MyViewPager;

public class MainActivity extends BaseActivity {

    @Bind(R.id.container)
    MyViewPager container;
    @Bind(R.id.sect_home)
    TextView sectHome;
    /**
     * Tab currently marked selected. onViewClicked deselects it first, so it must be set before
     * the first call, as init does.
     */
    private View selectView;
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    /**
     * Starts this activity without a request code, so no result comes back.
     */
    public static void forIntent(RxAppCompatActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_main;
    }


    @Override
    public void init() {
        UI.fullScreen(this);
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        // 注册 intentService 回调，如果特殊需求才需要注册，没有可以不注册。
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);


        container.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // All three pages stay attached: other screens call into them through newInstance().
        container.setOffscreenPageLimit(2);

        // Here the old and new views are the same, so the home tab ends selected and page 0 shows.
        selectView = sectHome;
        onViewClicked(selectView);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An address result carries a UserAddress for result 1 or a LocationInfo for result 2;
        // order-related codes with result 1 reload the order details.
        if (requestCode == MineApplication.MINE_ADDRESS && resultCode == 1) {
            HomeFrag.newInstance().setTopAddr((UserAddress) data.getSerializableExtra("userAddress"));
        } else if (requestCode == MineApplication.MINE_ADDRESS && resultCode == 2) {
            HomeFrag.newInstance().setTopAddr((LocationInfo) data.getSerializableExtra("locationInfo"));
        } else if (requestCode == MineApplication.CANCEL_RESULT && resultCode == 1) {
            OrderListFrag.newInstance().MyOrdersDetailApi();
        } else if (requestCode == MineApplication.PAY_ORDER && resultCode == 1) {
            OrderListFrag.newInstance().MyOrdersDetailApi();
        } else if (requestCode == MineApplication.COMMENT_ORDER && resultCode == 1) {
            OrderListFrag.newInstance().MyOrdersDetailApi();
        } else if (requestCode == MineApplication.ORDER_DETAIL && resultCode == 1) {
            OrderListFrag.newInstance().MyOrdersDetailApi();
        } else if (requestCode == 2 && resultCode == 1) {
            MineFrag.newInstance().updateUser();
            OrderListFrag.newInstance().isFirst=true;
            OrderListFrag.newInstance().updateOrderList();
        } else if (requestCode == MineApplication.LOGIN_OUT && resultCode == 1) {
            MineFrag.newInstance().updateUser();
        } else if (requestCode == MineApplication.SET_USER && resultCode == 1) {
            MineFrag.newInstance().updateUser();
        }
    }

    @OnClick({R.id.sect_home, R.id.sect_order, R.id.sect_mine})
    public void onViewClicked(View view) {
        selectView.setSelected(false);
        view.setSelected(true);
        selectView = view;
        switch (view.getId()) {
            case R.id.sect_home:
                container.setCurrentItem(0);
                break;
            case R.id.sect_mine:
                container.setCurrentItem(2);
                break;
            case R.id.sect_order:
                container.setCurrentItem(1);
                // Switching to orders by a tab click refreshes the list every time, not only on
                // the first visit.
                OrderListFrag.newInstance().updateOrderList();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t shows the toast and stores t. A second press at t+1500 ms
            // exits, while one at t+2500 ms shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                SCToastUtil.showToast(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Only the down event of back is consumed here; every other event, back's up event
            // included, goes to the default dispatch.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
