/*
 * Exercises the shop menu's cart against the stub server: adding plain and spec foods, the cart
 * sheet, pushes, clearing, and the checks before checkout. Each test logs in, puts the shop's
 * server cart into a known state with Shop.emptyCart or Shop.post, then opens the menu through
 * menu(). menu() stores the activity, food list and cart bar in fields that the helpers read.
 * Totals are checked through the bar's text and waited on, because each change comes back from the
 * server first.
 */
package com.pelvano.easydian.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.PlaceOrderActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.views.outsale.AddWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CartTest {
    /**
     * Set by menu() and replaced on each call; the helpers below read these fields, so menu must
     * run first.
     */
    private ShopGoodsActivity a;
    private RecyclerView foods;
    private View bar;

    /**
     * Opens the shop's menu and waits both for barText in the cart bar and for the first food
     * rows, so callers can tap rows right away.
     */
    private void menu(long shopId, String barText) {
        a = Shop.open(ShopGoodsActivity.class, "shopId", shopId, "qrCodeValue", "");
        foods = a.findViewById(R.id.food_list);
        bar = a.findViewById(R.id.car_view);
        waitBar(barText);
        AppDriver.waitUntil(() -> foods.getChildCount() > 0, 10000);
    }

    private void waitBar(String text) {
        AppDriver.waitUntil(() -> AppDriver.text(bar).contains(text), 10000);
    }

    /**
     * Opens a food's spec popup, taps the value and waits until the popup shows it as chosen, then
     * returns the popup so the caller can set a count and add it.
     */
    private View spec(String food, String value) {
        AppDriver.tap(Shop.find(Shop.row(foods, food), R.id.select_spec));
        View spec = Shop.popup();
        RecyclerView values = spec.findViewById(R.id.spec_list);
        AppDriver.waitUntil(() -> Shop.row(values, value) != null, 5000);
        AppDriver.tap(Shop.row(values, value));
        AppDriver.waitUntil(() -> AppDriver.text(spec).contains("已选：" + value), 5000);
        return spec;
    }

    @Test
    public void userFillsTheCartFromTheMenuAndEmptiesIt() throws Exception {
        AppDriver.login();
        Shop.emptyCart(1);
        menu(1, "¥20.0起送");
        String head = Shop.screen(a);
        // head is passed as the message, so a failure prints the whole screen text.
        assertTrue(head, head.contains("南塘小厨") && head.contains("招牌菜") && head.contains("另需配送费¥3.0元"));

        // a plain food: plus once; the bar counts it and asks for the rest of the minimum
        AppDriver.tap(((AddWidget) Shop.find(Shop.row(foods, "温州鱼丸汤"), R.id.add_widget)).getChildAt(2));
        waitBar("¥18.0");
        // With one fish soup the bar shows ¥18.0 against the ¥20.0 minimum, so ¥2.0 is still
        // missing: 20.0 − 18.0 = 2.0.
        assertTrue(AppDriver.text(bar), AppDriver.text(bar).contains("另需配送费¥3.0元,餐盒费1.0元  还差¥2.0起送"));
        Shop.tap(a, "去结算");
        assertEquals("抱歉，您的订单还未满足配送价格，请继续下单", getTextOfLatestToast());

        // a food with specs: the big portion, twice
        View spec = spec("红烧肉", "大份");
        AppDriver.tap(spec.findViewById(R.id.add_num));
        AppDriver.tap(spec.findViewById(R.id.add_num));
        AppDriver.tap(spec.findViewById(R.id.add_car));
        // The two big portions raise the bar from ¥18.0 to ¥94.0, and the row's count shows 2.
        waitBar("¥94.0");
        assertEquals("2", ((TextView) Shop.find(Shop.row(foods, "红烧肉"), R.id.buy_count)).getText().toString());

        // the cart sheet lists both lines; minus on the fish takes it away here and on the server
        AppDriver.tap(bar);
        RecyclerView sheet = a.findViewById(R.id.car_recyclerview);
        AppDriver.waitUntil(() -> AppDriver.text(sheet).contains("大份") && AppDriver.text(sheet).contains("温州鱼丸汤"), 5000);
        View fish = Shop.row((RecyclerView) Shop.find(sheet, R.id.car_list), "温州鱼丸汤");
        AppDriver.tap(((AddWidget) Shop.find(fish, R.id.car_addwidget)).getChildAt(0));
        // Removing the fish brings ¥94.0 down to ¥76.0, its ¥18.0 gone.
        waitBar("¥76.0");
        // Shop.lines reads the server's cart, so one line left shows the minus reached the server
        // too.
        assertEquals(1, Shop.lines(1).size());

        // the cart changes elsewhere; the push brings it here
        Shop.post("Cart_updateToCart", "goodsId", 106, "buyCount", 3, "shoppingCartId", 0);
        assertTrue(PushManager.deliver(a, "{\"type\":\"cart\",\"shopId\":1}".getBytes("UTF-8")));
        waitBar("¥82.0");
        assertEquals("请更新购物车", getTextOfLatestToast());

        // clearing the cart asks first
        Shop.tap(a, "清空购物车");
        AppDriver.tap(Shop.popup().findViewById(R.id.sure));
        waitBar("未选购商品");
        assertEquals(0, Shop.lines(1).size());
    }

    @Test
    public void specPickerNeedsACountAndZeroTakesTheLineAway() throws Exception {
        AppDriver.login();
        Shop.emptyCart(2);
        menu(2, "¥15.0起送");
        View spec = spec("番茄牛腩饭", "标准");
        AppDriver.tap(spec.findViewById(R.id.add_car));
        // Adding with no count chosen is refused with the count toast.
        assertEquals("请选择购买数量", getTextOfLatestToast());
        spec = spec("番茄牛腩饭", "加饭");
        AppDriver.tap(spec.findViewById(R.id.add_num));
        AppDriver.tap(spec.findViewById(R.id.add_car));
        waitBar("¥30.0");
        // specDesc of the first server line holds the chosen spec value.
        assertEquals("加饭", Shop.lines(2).get(0).getAsJsonObject().get("specDesc").getAsString());

        spec = spec("番茄牛腩饭", "加饭");
        // Reopening the same value shows the count already in the cart.
        assertEquals("1", ((TextView) spec.findViewById(R.id.num)).getText().toString());
        AppDriver.tap(spec.findViewById(R.id.sub_num));
        // Submitting with the count lowered to 0 removes the line instead of keeping an empty one.
        AppDriver.tap(spec.findViewById(R.id.add_car));
        waitBar("未选购商品");
        assertEquals(0, Shop.lines(2).size());

        // plus stops at the stock count (99)
        spec = spec("番茄牛腩饭", "加饭");
        // performClick presses plus 100 times in a row; the count stops at 99 rather than reaching
        // 100.
        for (int i = 0; i < 100; i++) spec.findViewById(R.id.add_num).performClick();
        assertEquals("99", ((TextView) spec.findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void aDishAddedBeforeTheCartHasLoadedIsCounted() throws Exception {
        AppDriver.login();
        Shop.emptyCart(1);
        int updates = StubServer.received("Cart_updateToCart");
        // Holds back Cart_detail answers so the plus tap is answered before the cart; released in
        // finally so later tests get their answers.
        StubServer.hold("Cart_detail", true);
        try {
            menu(1, "¥20.0起送");
            AppDriver.tap(((AddWidget) Shop.find(Shop.row(foods, "温州鱼丸汤"), R.id.add_widget)).getChildAt(2));
            // the dish's answer is handled while the cart's is still on its way
            AppDriver.waitUntil(() -> StubServer.received("Cart_updateToCart") > updates, 5000);
            // A further 500 ms of wall time with the cart still held, so the dish's answer is
            // handled first.
            long until = System.currentTimeMillis() + 500;
            AppDriver.waitUntil(() -> System.currentTimeMillis() > until, 5000);
        } finally {
            StubServer.hold("Cart_detail", false);
        }
        waitBar("¥18.0");
        // Once the cart arrives the fish is counted, and the last toast is not the request-failed
        // one.
        assertNotEquals("请求失败，请稍后重试", getTextOfLatestToast());
    }

    @Test
    public void checkoutWaitsForTheShopDetail() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        Shop.emptyCart(2);
        Shop.post("Cart_updateToCart", "goodsId", 202, "buyCount", 1, "shoppingCartId", 0);
        // the shop detail request fails; the cart comes once the network is back
        System.setProperty("easydian.server", "http://127.0.0.1:1/");
        a = Shop.open(ShopGoodsActivity.class, "shopId", 2L, "qrCodeValue", "");
        AppDriver.waitUntil(() -> "网络连接失败，请稍后重试".equals(getTextOfLatestToast()), 10000);
        AppDriver.server();
        bar = a.findViewById(R.id.car_view);
        Shop.tap(a, "刷新");
        waitBar("¥25.0");
        // The cart shows ¥25.0 after refresh, yet checkout starts no activity, since the shop
        // detail never loaded.
        Shop.tap(a, "去结算");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aCategoryThatFailsToLoadLeavesTheOthersAndTheCart() throws Exception {
        AppDriver.login();
        Shop.emptyCart(1);
        Shop.post("Cart_updateToCart", "goodsId", 106, "buyCount", 1, "shoppingCartId", 0);
        // The next Goods_list call fails, so one category's foods are missing while the others and
        // the cart still load.
        StubServer.failNext("Goods_list");
        menu(1, "¥2.0");
        AppDriver.waitUntil(() -> Shop.row(foods, "温州炒粉干") != null, 10000);
        assertNull(Shop.row(foods, "温州鱼丸汤"));
    }

    @Test
    public void checkoutNeedsTheMinimumAnOpenShopAndAnAddress() throws Exception {
        AppDriver.grantPermissions();
        // A fresh user from Shop.guest, logged in by phone and password, has no saved address.
        Shop.guest("13900000082");
        AppDriver.login("13900000082", "654321");
        Shop.post("Cart_updateToCart", "goodsId", 601, "buyCount", 8, "shoppingCartId", 0);
        // Eight of goodsId 601 give ¥32.0 at shop 6, which is closed, so checkout stops with the
        // closed-shop toast.
        menu(6, "¥32.0");
        Shop.tap(a, "去结算");
        assertEquals("抱歉，该店铺未营业", getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // exactly the minimum goes on, but this user has no address to deliver to
        Shop.post("Cart_updateToCart", "goodsId", 204, "buyCount", 5, "shoppingCartId", 0);
        menu(2, "¥15.0");
        Shop.tap(a, "去结算");
        PlaceOrderActivity place = (PlaceOrderActivity) AppDriver.next(a, 5000);
        Shop.waitFor(place, "卤蛋");
        AppDriver.tap(place.findViewById(R.id.pay_order));
        assertEquals("您还未选择外卖地址", getTextOfLatestToast());
        // Shop 2's server cart still holds its one line after the refused pay tap.
        assertEquals(1, Shop.lines(2).size());
    }
}
