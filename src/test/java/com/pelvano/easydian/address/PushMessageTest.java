/*
 * Delivers push payloads through PushManager.deliver and checks, through StubServer call counts,
 * that open screens ask the server again only for the right message types. settle waits until a
 * call count stops changing, so a count taken after it is a stable baseline for later comparison.
 * The @After hook, and the start of the order test, clear sticky EventBus events so messages from
 * one test do not reach the next one's screens.
 */
package com.pelvano.easydian.address;

import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.activity.OrderDetailActivity;
import com.pelvano.easydian.activity.PlaceOrderActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Sends the JSON as UTF-8 bytes and asserts deliver returns true; even the non-JSON payload
     * below must be taken.
     */
    private static void push(String json) {
        assertTrue(PushManager.deliver(RuntimeEnvironment.getApplication(), json.getBytes(StandardCharsets.UTF_8)));
    }

    /** Waits until the server has received the call n times, and stays there while the screen settles. */
    private static int settle(String call) {
        // The last seen count sits in a one-slot array so the lambda can update it; the wait ends
        // on the first poll where the count equals the previous one.
        int[] n = {StubServer.received(call)};
        AppDriver.waitUntil(() -> {
            int now = StubServer.received(call);
            boolean same = now == n[0];
            n[0] = now;
            return same;
        }, 10000);
        AppDriver.waitUntil(() -> true, 500);
        return StubServer.received(call);
    }

    @After
    public void dropStickyMessages() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Job 5: an order message makes the open order detail ask again; other payloads are ignored. */
    @Test
    public void anOrderMessageReloadsTheOpenOrderDetail() throws Exception {
        // Also cleared before the test, so sticky events left from earlier tests cannot trigger an
        // extra detail load.
        EventBus.getDefault().removeAllStickyEvents();
        AppDriver.login();
        int before = StubServer.received("Order_detail");
        Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("tradeNo", "20240101000000001"))
                .setup().visible().get();
        // Waits for the detail's own first load, so opened includes it.
        AppDriver.waitUntil(() -> StubServer.received("Order_detail") > before, 10000);
        int opened = settle("Order_detail");

        // Neither invalid JSON nor a message of another type may cause another Order_detail call;
        // settle returns the same count.
        push("not json");
        push("{\"type\":\"coupon\"}");
        assertEquals(opened, settle("Order_detail"));

        push("{\"type\":\"order\",\"tradeNo\":\"20240101000000001\",\"orderStatus\":19}");
        AppDriver.waitUntil(() -> StubServer.received("Order_detail") > opened, 10000);
    }

    /** A cart message makes the open menu reload its cart, and asks the user on the open order form to update. */
    @Test
    public void aCartMessageRefreshesTheOpenMenuAndOrderForm() throws Exception {
        AppDriver.login();
        ActivityController<ShopGoodsActivity> menu = Robolectric.buildActivity(ShopGoodsActivity.class,
                new Intent().putExtra("shopId", 1L).putExtra("qrCodeValue", "")).setup().visible();
        AppDriver.waitUntil(() -> StubServer.received("Cart_detail") > 0, 10000);
        int opened = settle("Cart_detail");
        // A cart message for shop 1 makes the menu ask for Cart_detail again and show the update
        // toast.
        push("{\"type\":\"cart\",\"shopId\":1}");
        AppDriver.waitUntil(() -> StubServer.received("Cart_detail") > opened, 10000);
        assertEquals("请更新购物车", ShadowToast.getTextOfLatestToast());
        // The menu is torn down, so only the order form is left to react to the next message.
        menu.pause().stop().destroy();

        Robolectric.buildActivity(PlaceOrderActivity.class, new Intent().putExtra("shopId", 1L)
                .putExtra("shopName", "南塘小厨").putExtra("qrCodeValue", "").putExtra("latitude", "28.010640")
                .putExtra("longitude", "120.657030").putExtra("sendScope", 5)).setup().visible().get();
        // The form's own cart load is settled first, and the menu's toast is cleared, so the wait
        // below needs a new toast.
        settle("Cart_detail");
        ShadowToast.reset();
        push("{\"type\":\"cart\",\"shopId\":1}");
        AppDriver.waitUntil(() -> "请更新购物车".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
