package com.pelvano.easydian.order;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.OrderDetailActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.fragment.HomeFrag;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OrderDetailTest {

    private static OrderDetailActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().visible().get();
    }

    private static void waitFor(Activity a, String text) {
        AppDriver.waitUntil(() -> Shop.screen(a).contains(text), 10000);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void detailShowsTheOrderAndItsButtonsAskForARefund() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        String tradeNo = Shop.order(2, 202, 2, 204, 1);
        Shop.move(tradeNo, 1);
        OrderDetailActivity a = open(new Intent().putExtra("tradeNo", tradeNo));
        waitFor(a, "待接单");
        String text = Shop.screen(a);
        assertTrue(text, text.contains("红烧排骨饭") && text.contains("卤蛋") && text.contains("鹿城快餐")
                && text.contains("商家配送") && text.contains(tradeNo) && text.contains("支付宝") && text.contains("收货地址")
                && text.contains("¥57.0") && text.contains("¥2.0") && !text.contains("继续点餐"));
        assertEquals("取消订单", ((TextView) a.findViewById(R.id.black_btn)).getText().toString());
        assertEquals("联系商家", ((TextView) a.findViewById(R.id.red_btn)).getText().toString());

        Shop.tap(a.findViewById(R.id.copy_number));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(tradeNo, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功.", ShadowToast.getTextOfLatestToast());

        Shop.tap(a.findViewById(R.id.black_btn));
        Shop.tap(popup().getContentView().findViewById(R.id.sure));
        waitFor(a, "退款申请中");
        assertEquals(-21, Shop.status(tradeNo));
    }

    @Test
    public void afterPayingTheDetailWaitsForThePushAndBuysAgain() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        EventBus.getDefault().removeAllStickyEvents();
        String tradeNo = Shop.order(2, 207, 1);
        Order order = new Order();
        order.setTradeNo(tradeNo);
        OrderDetailActivity a = open(new Intent().putExtra("order", order).putExtra("update", true));
        waitFor(a, "订单更新中...");

        Shop.move(tradeNo, 1, 2, 3);
        Shop.post("Order_confirmOrder", "tradeNo", tradeNo);
        PushManager.deliver(a, ("{\"type\":\"order\",\"tradeNo\":\"" + tradeNo + "\",\"orderStatus\":35}")
                .getBytes(StandardCharsets.UTF_8));
        waitFor(a, "待评价");
        assertTrue(Shop.screen(a).contains("再来一单") && Shop.screen(a).contains("去评论"));

        Shop.tap(a.findViewById(R.id.black_btn));
        AppDriver.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopGoodsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("", shop.getStringExtra("qrCodeValue"));
    }

    @Test
    public void scanningATableWithAnOpenOrderShowsItAndDinersGoOnOrdering() throws Exception {
        AppDriver.grantPermissions();
        Activity main = AppDriver.login();
        long cart = Shop.post("Cart_detail", "shopId", 3, "qrCodeValue", "3-T2").getAsJsonObject("data")
                .get("shoppingCartId").getAsLong();
        Shop.post("Cart_updateToCart", "goodsId", 303, "buyCount", 1, "shoppingCartId", cart);
        String tradeNo = Shop.post("Order_subOrder", "shopId", 3, "orderCategory", 5, "qrCodeValue", "3-T2",
                "productData", "[{\"goodsId\":303,\"buyCount\":1}]").getAsJsonObject("data").get("tradeNo").getAsString();

        HomeFrag.newInstance().setCaptureResult("3-T2");
        OrderDetailActivity a = (OrderDetailActivity) AppDriver.next(main, 10000);
        waitFor(a, "继续点餐");
        String text = Shop.screen(a);
        assertTrue(text, text.contains(tradeNo) && text.contains("桌号") && text.contains("T2") && text.contains("到店吃"));

        Shop.tap(a.findViewById(R.id.buy_again));
        AppDriver.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopGoodsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("3-T2", shop.getStringExtra("qrCodeValue"));
        assertEquals(1, Shop.post("Cart_detail", "shopId", 3, "qrCodeValue", "3-T2").get("code").getAsInt());
    }
}
