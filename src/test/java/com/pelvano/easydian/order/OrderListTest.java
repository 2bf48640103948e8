package com.pelvano.easydian.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.CancelResultActivity;
import com.pelvano.easydian.activity.CommentOrderActivity;
import com.pelvano.easydian.activity.OrderDetailActivity;
import com.pelvano.easydian.activity.PayChooseActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.fragment.OrderListFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderListTest {
    private Activity main;
    private RecyclerView list;

    @SuppressWarnings("unchecked")
    private List<Order> orders() {
        return ((BaseQuickAdapter<Order>) list.getAdapter()).getData();
    }

    /** The row of the newest order whose subject is s. */
    private View row(String s) {
        for (int i = 0; i < orders().size(); i++) {
            if (orders().get(i).getProductSubject().equals(s)) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no order " + s);
    }

    private String buttons(String s) {
        View row = row(s);
        TextView black = row.findViewById(R.id.black_btn), red = row.findViewById(R.id.red_btn);
        return (black.getVisibility() == View.VISIBLE ? black.getText() : "-") + "/"
                + (red.getVisibility() == View.VISIBLE ? red.getText() : "-");
    }

    /** Taps the button of the row and returns the screen that it started. */
    private Intent started(String s, int button) {
        Shop.tap(row(s).findViewById(button));
        AppDriver.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        return shadowOf(main).getNextStartedActivity();
    }

    private void waitStatus(String s, String label) {
        AppDriver.waitUntil(() -> AppDriver.text(row(s)).contains(label), 10000);
    }

    @Test
    public void ordersTabPagesTheOrdersAndEachButtonDoesWhatItsStatusSays() throws Exception {
        AppDriver.grantPermissions();
        main = AppDriver.login();
        for (int i = 0; i < 7; i++) Shop.order(2, 204, 1);
        String unpaid = Shop.order(3, 301, 1), paid = Shop.order(3, 303, 1), served = Shop.order(3, 304, 1),
                done = Shop.order(3, 306, 2);
        Shop.move(paid, 1);
        Shop.move(served, 1, 2, 3);
        Shop.move(done, 1, 2, 3);
        Shop.post("Order_confirmOrder", "tradeNo", done);
        int total = 0;
        for (int page = 1; Shop.post("Order_myOrders", "pageNo", page).get("code").getAsInt() == 1; page++) {
            total += Shop.post("Order_myOrders", "pageNo", page).getAsJsonArray("data").size();
        }

        Shop.tap(main.findViewById(R.id.sect_order));
        list = OrderListFrag.newInstance().getView().findViewById(R.id.order_list);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() >= 10, 10000);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        int all = total;
        AppDriver.waitUntil(() -> orders().size() == all, 10000);

        assertEquals("取消订单/去支付", buttons("芒果班戟"));
        assertEquals("取消订单/联系商家", buttons("双皮奶"));
        assertEquals("取消订单/确认送达", buttons("红豆沙"));
        assertEquals("再来一单/去评论", buttons("柠檬水"));
        assertTrue(AppDriver.text(row("芒果班戟")).contains("待支付"));

        Intent pay = started("芒果班戟", R.id.red_btn);
        assertEquals(PayChooseActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, ((Order) pay.getParcelableExtra("order")).getTradeNo());
        Intent cancel = started("芒果班戟", R.id.black_btn);
        assertEquals(CancelResultActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals(-10, Shop.status(unpaid));

        Intent dial = started("双皮奶", R.id.red_btn);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
        Shop.tap(row("双皮奶").findViewById(R.id.black_btn));
        waitStatus("双皮奶", "退款申请中");
        assertEquals(-21, Shop.status(paid));

        Shop.tap(row("红豆沙").findViewById(R.id.red_btn));
        waitStatus("红豆沙", "待评价");
        assertEquals(35, Shop.status(served));

        Intent comment = started("柠檬水", R.id.red_btn);
        assertEquals(CommentOrderActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(done, comment.getStringExtra("tradeNo"));
        Shop.emptyCart(3);
        Intent again = started("柠檬水", R.id.black_btn);
        assertEquals(ShopGoodsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(3L, again.getLongExtra("shopId", 0));
        assertEquals(2, Shop.post("Cart_detail", "shopId", 3, "qrCodeValue", "").getAsJsonObject("data")
                .getAsJsonArray("shoppingCartUser").get(0).getAsJsonObject().getAsJsonArray("detail").get(0)
                .getAsJsonObject().get("buyCount").getAsInt());

        Shop.tap(row("柠檬水"));
        AppDriver.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(done, ((Order) detail.getParcelableExtra("order")).getTradeNo());
    }
}
