package com.pelvano.easydian.order;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.views.outsale.AddWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MenuCartTest {

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static AddWidget widget(View row) {
        return (AddWidget) Shop.find(row, R.id.add_widget, null);
    }

    @Test
    public void userFillsTheCartFromTheMenuAndEmptiesIt() throws Exception {
        AppDriver.login();
        Shop.emptyCart(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsActivity.class)
                .putExtra("shopId", 1L).putExtra("qrCodeValue", "");
        ShopGoodsActivity a = Robolectric.buildActivity(ShopGoodsActivity.class, intent).setup().visible().get();
        RecyclerView foods = a.findViewById(R.id.food_list);
        View bar = a.findViewById(R.id.car_view);
        AppDriver.waitUntil(() -> Shop.row(foods, "温州鱼丸汤") != null && AppDriver.text(bar).contains("¥20.0起送"), 10000);
        String head = Shop.screen(a);
        assertTrue(head, head.contains("南塘小厨") && head.contains("招牌菜") && head.contains("另需配送费¥3.0元"));

        // a plain food: plus once, the bar counts it and asks for the rest of the minimum
        Shop.tap(widget(Shop.row(foods, "温州鱼丸汤")).getChildAt(2));
        AppDriver.waitUntil(() -> AppDriver.text(bar).contains("¥18.0"), 10000);
        assertTrue(AppDriver.text(bar), AppDriver.text(bar).contains("另需配送费¥3.0元,餐盒费1.0元  还差¥2.0起送"));
        Shop.tap(Shop.label(bar.getRootView(), "去结算"));
        assertEquals("抱歉，您的订单还未满足配送价格，请继续下单", ShadowToast.getTextOfLatestToast());

        // a food with specs: the big portion, twice
        Shop.tap(Shop.find(Shop.row(foods, "红烧肉"), R.id.select_spec, null));
        View spec = popup().getContentView();
        RecyclerView values = spec.findViewById(R.id.spec_list);
        AppDriver.waitUntil(() -> values.getChildCount() == 2, 5000);
        Shop.tap(Shop.row(values, "大份"));
        AppDriver.waitUntil(() -> AppDriver.text(spec).contains("已选：大份"), 5000);
        Shop.tap(spec.findViewById(R.id.add_num));
        Shop.tap(spec.findViewById(R.id.add_num));
        Shop.tap(spec.findViewById(R.id.add_car));
        AppDriver.waitUntil(() -> AppDriver.text(bar).contains("¥94.0"), 10000);
        assertEquals("2", ((TextView) Shop.find(Shop.row(foods, "红烧肉"), R.id.buy_count, null)).getText().toString());

        // the cart sheet lists both lines; minus on the fish removes it here and on the server
        Shop.tap(a.findViewById(R.id.car_view));
        RecyclerView sheet = a.findViewById(R.id.car_recyclerview);
        AppDriver.waitUntil(() -> AppDriver.text(sheet).contains("大份") && AppDriver.text(sheet).contains("温州鱼丸汤"), 5000);
        Shop.tap(((AddWidget) Shop.find(Shop.row((RecyclerView) Shop.find(sheet, R.id.car_list, null), "温州鱼丸汤"), R.id.car_addwidget, null))
                .getChildAt(0));
        AppDriver.waitUntil(() -> AppDriver.text(bar).contains("¥76.0"), 10000);
        assertEquals(1, Shop.post("Cart_detail", "shopId", 1, "qrCodeValue", "").getAsJsonObject("data")
                .getAsJsonArray("shoppingCartUser").get(0).getAsJsonObject().getAsJsonArray("detail").size());

        // the server's cart changes elsewhere; the push brings it here
        Shop.post("Cart_updateToCart", "goodsId", 106, "buyCount", 3, "shoppingCartId", 0);
        assertTrue(PushManager.deliver(a, "{\"type\":\"cart\",\"shopId\":1}".getBytes(StandardCharsets.UTF_8)));
        AppDriver.waitUntil(() -> AppDriver.text(bar).contains("¥82.0"), 10000);
        assertEquals("请更新购物车", ShadowToast.getTextOfLatestToast());

        // clearing the cart asks first
        Shop.tap(Shop.label(bar.getRootView(), "清空购物车"));
        Shop.tap(popup().getContentView().findViewById(R.id.sure));
        AppDriver.waitUntil(() -> AppDriver.text(bar).contains("未选购商品"), 10000);
        assertEquals(0, Shop.post("Cart_detail", "shopId", 1, "qrCodeValue", "").getAsJsonObject("data")
                .getAsJsonArray("shoppingCartUser").size());
    }
}
