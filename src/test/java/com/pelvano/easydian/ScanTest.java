package com.pelvano.easydian;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvano.easydian.activity.OrderDetailActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.fragment.HomeFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** One call to the server as the given session; returns its answer. */
    static JsonObject call(String path, String session, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) c.setRequestProperty("sessionId", session);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** A diner at the table orders through the server; returns the order's trade number. */
    static String orderAt(String table) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("123456".getBytes(StandardCharsets.UTF_8))));
        String session = call("User_login", null, "userName=13800000000&passWord=" + md5)
                .getAsJsonObject("data").get("sessionId").getAsString();
        String items = URLEncoder.encode("[{\"goodsId\":301,\"buyCount\":2}]", "UTF-8");
        JsonObject answer = call("Order_subOrder", session, "shopId=3&orderCategory=5&qrCodeValue=" + table + "&productData=" + items);
        return answer.getAsJsonObject("data").get("tradeNo").getAsString();
    }

    @Test
    public void aTableCodeOpensTheMenuOrTheTablesOpenOrder() throws Exception {
        Activity main = HomeTest.home();
        HomeFrag.newInstance().setCaptureResult("8-C02");
        AppDriver.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopGoodsActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(8, menu.getLongExtra("shopId", 0));
        assertEquals("8-C02", menu.getStringExtra("qrCodeValue"));

        String tradeNo = orderAt("3-T2");
        HomeFrag.newInstance().setCaptureResult("3-T2");
        AppDriver.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tradeNo, ((Order) detail.getParcelableExtra("order")).getTradeNo());

        // A code naming no table of the shop opens nothing and says so.
        HomeFrag.newInstance().setCaptureResult("3-X9");
        AppDriver.waitUntil(() -> "无效的桌台二维码".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
