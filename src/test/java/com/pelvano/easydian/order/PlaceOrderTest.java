/*
 * Takes a cart from the shop goods screen through checkout to the pay choice screen, then reads
 * the placed order back from the stub server to check its money, lines, remark and category.
 * checkout waits for the cart bar to show the expected total before tapping the checkout label,
 * and paid requires PayChooseActivity to follow and the checkout screen to finish. Carts are set
 * up through Shop's server calls: emptied first for delivery tests, or filled by a second guest
 * session for a table order shared through a scanned code.
 */
package com.pelvano.easydian.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.AddressGroupActivity;
import com.pelvano.easydian.activity.PayChooseActivity;
import com.pelvano.easydian.activity.PlaceOrderActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.entry.UserAddress;
import com.pelvano.easydian.fragment.HomeFrag;
import com.pelvano.easydian.views.outsale.AddWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PlaceOrderTest {

    /**
     * The bar's total is polled before tapping so that checkout is not pressed on a cart that is
     * still loading; the next screen is cast, which fails if it is not the checkout screen.
     */
    private static PlaceOrderActivity checkout(ShopGoodsActivity shop, String total) throws Exception {
        AppDriver.waitUntil(() -> AppDriver.text(shop.findViewById(R.id.car_view)).contains(total), 10000);
        Shop.tap(shop, "去结算");
        return (PlaceOrderActivity) AppDriver.next(shop, 5000);
    }

    /**
     * Reads the trade number from the pay screen's intent extra and returns the data object of
     * that order's detail call.
     */
    private static JsonObject paid(Activity place) throws Exception {
        Activity pay = AppDriver.next(place, 10000);
        assertEquals(PayChooseActivity.class, pay.getClass());
        assertTrue(place.isFinishing());
        return Shop.post("Order_detail", "tradeNo", pay.getIntent().getStringExtra("tradeNo")).getAsJsonObject("data");
    }

    @Test
    public void deliveryOrderToAChosenAddressOpensPayment() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        Shop.emptyCart(2);
        // A cart id of 0 is sent here, so the stub server chooses the user's delivery cart.
        Shop.post("Cart_updateToCart", "goodsId", 201, "buyCount", 1, "shoppingCartId", 0);
        PlaceOrderActivity place = checkout(Shop.open(ShopGoodsActivity.class, "shopId", 2L, "qrCodeValue", ""), "¥22.0");
        // The checkout screen's total, ￥25, differs from the bar's ¥22.0, so the test matches each
        // screen's own figure.
        AppDriver.waitUntil(() -> Shop.screen(place).contains("鸡腿饭") && Shop.screen(place).contains("￥25"), 10000);

        // the cart changes elsewhere; after the push, the update button brings the new line and total
        Shop.post("Cart_updateToCart", "goodsId", 204, "buyCount", 1, "shoppingCartId", 0);
        // After the server cart gains a line, a cart push for shop 2 only brings up the update
        // toast; the new line and total appear only after the update button is tapped.
        assertTrue(PushManager.deliver(place, "{\"type\":\"cart\",\"shopId\":2}".getBytes("UTF-8")));
        AppDriver.waitUntil(() -> "请更新购物车".equals(getTextOfLatestToast()), 5000);
        AppDriver.tap(place.findViewById(R.id.update_car));
        AppDriver.waitUntil(() -> Shop.screen(place).contains("卤蛋") && Shop.screen(place).contains("￥28"), 10000);

        AppDriver.tap(place.findViewById(R.id.tvAddressOrTable));
        Intent chooser = shadowOf(place).getNextStartedActivity();
        assertEquals(AddressGroupActivity.class.getName(), chooser.getComponent().getClassName());
        UserAddress address = new Gson().fromJson(Shop.post("Address_list").getAsJsonArray("data").get(0), UserAddress.class);
        // The chooser result is fed back with result code 1 and the first stored address, and the
        // screen must then show that address.
        shadowOf(place).receiveResult(chooser, 1, new Intent().putExtra("userAddress", address));
        assertTrue(Shop.screen(place).contains(address.getAddress()));

        AppDriver.tap(place.findViewById(R.id.person_num));
        View nums = Shop.popup();
        ((GridView) nums.findViewById(R.id.num_list)).performItemClick(null, 2, 2);
        AppDriver.tap(nums.findViewById(R.id.sure));
        assertTrue(Shop.screen(place).contains("用餐人数3人"));
        ((EditText) place.findViewById(R.id.order_remark)).setText("少放辣");
        AppDriver.tap(place.findViewById(R.id.pay_order));

        JsonObject order = paid(place);
        assertEquals(10, order.get("orderStatus").getAsInt());
        assertEquals(28.0, order.get("payMoney").getAsDouble(), 0.001);
        assertEquals(2, order.getAsJsonArray("products").size());
        assertEquals("少放辣", order.get("buyerMark").getAsString());
        // Placing the order must leave no delivery lines in shop 2's cart.
        assertEquals(0, Shop.lines(2).size());
    }

    @Test
    public void aTotalWithCentsIsSentUnderACommaDecimalLocale() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        Shop.emptyCart(5);
        Shop.post("Cart_updateToCart", "goodsId", 502, "buyCount", 1, "shoppingCartId", 0);
        PlaceOrderActivity place = checkout(Shop.open(ShopGoodsActivity.class, "shopId", 5L, "qrCodeValue", ""), "¥16.0");
        TextView address = place.findViewById(R.id.tvAddressOrTable);
        // The wait continues until the address text is no longer the placeholder, so an address is
        // already chosen before paying.
        AppDriver.waitUntil(() -> Shop.screen(place).contains("￥18.5") && !address.getText().toString().equals("选择外卖地址"), 10000);
        Locale locale = Locale.getDefault();
        // Under the German locale 18.5 formats as "18,5"; only the tap runs under it, and finally
        // restores the default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            AppDriver.tap(place.findViewById(R.id.pay_order));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(18.5, paid(place).get("payMoney").getAsDouble(), 0.001);
    }

    @Test
    public void tableOrderFromAScannedCodeTakesEveryDinersLines() throws Exception {
        AppDriver.grantPermissions();
        Activity main = AppDriver.login();
        // A second user's session is needed so the table cart already holds another diner's lines
        // before this user scans the code.
        String[] guest = Shop.guest("13900000081");
        // Cart_detail with the table's code returns the shared cart id, which the guest then fills
        // with two of goods 104.
        long cart = Shop.postAs(guest, "Cart_detail", "shopId", 1, "qrCodeValue", "1-A03").getAsJsonObject("data")
                .get("shoppingCartId").getAsLong();
        Shop.postAs(guest, "Cart_updateToCart", "goodsId", 104, "buyCount", 2, "shoppingCartId", cart);

        // Setting the capture result acts as the scan and leads the main screen to open the shop
        // goods screen for that table.
        HomeFrag.newInstance().setCaptureResult("1-A03");
        ShopGoodsActivity shop = (ShopGoodsActivity) AppDriver.next(main, 10000);
        RecyclerView foods = shop.findViewById(R.id.food_list);
        View bar = shop.findViewById(R.id.car_view);
        // The bar must first show the guest's ¥32.0 before anything is added, so the later ¥50.0
        // includes both diners.
        AppDriver.waitUntil(() -> Shop.row(foods, "温州鱼丸汤") != null && AppDriver.text(bar).contains("¥32.0"), 10000);
        // The third child of the row's add widget is tapped, and that raises the bar to ¥50.0.
        AppDriver.tap(((AddWidget) Shop.find(Shop.row(foods, "温州鱼丸汤"), R.id.add_widget)).getChildAt(2));
        PlaceOrderActivity place = checkout(shop, "¥50.0");
        // For a table order the bar must show neither the delivery fee nor the minimum-order text.
        assertTrue(AppDriver.text(bar), !AppDriver.text(bar).contains("配送费") && !AppDriver.text(bar).contains("起送"));

        Shop.waitFor(place, "桌号：A03");
        String text = Shop.screen(place);
        // The checkout screen must show the guest's phone masked, both diners' dishes, 2 diners
        // and the total.
        assertTrue(text, text.contains("139****0081") && text.contains("番茄炒蛋") && text.contains("温州鱼丸汤")
                && text.contains("用餐人数2人") && text.contains("￥50") && text.contains("下单"));
        AppDriver.tap(place.findViewById(R.id.pay_order));

        JsonObject order = paid(place);
        // A table order is recorded with category 5 and with the scanned code, unlike the category
        // 3 that Shop.order sends for delivery.
        assertEquals(5, order.get("orderCategory").getAsInt());
        assertEquals("1-A03", order.get("qrCodeValue").getAsString());
        assertEquals(50.0, order.get("payMoney").getAsDouble(), 0.001);
        assertEquals(2, order.getAsJsonArray("products").size());
    }
}
