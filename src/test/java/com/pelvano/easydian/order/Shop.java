package com.pelvano.easydian.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.activity.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the order tests share: calls to the stub server as a user, screens, views. */
final class Shop {
    private Shop() {
    }

    /** Posts call with the fields k1, v1... as the app's user. */
    static JsonObject post(String call, Object... kv) throws Exception {
        return postAs(new String[]{BaseActivity.sessionId, String.valueOf(BaseActivity.userId)}, call, kv);
    }

    /** Posts call as the session {sessionId, userId}, or nobody (null). */
    static JsonObject postAs(String[] session, String call, Object... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server() + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) {
            c.setRequestProperty("sessionId", session[0]);
            c.setRequestProperty("userId", session[1]);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Registers phone (password 654321) when new and logs it in; its session. */
    static String[] guest(String phone) throws Exception {
        String token = postAs(null, "Captcha_image").getAsJsonObject("data").get("imageCaptchaToken").getAsString();
        postAs(null, "User_registCaptcha", "userName", phone, "imageCaptchaToken", token,
                "imageCaptchaCode", StubServer.imageCaptchaCode(token));
        if (StubServer.lastSmsCode(phone) != null) {
            postAs(null, "User_regist", "userName", phone, "captcha", StubServer.lastSmsCode(phone), "passWord", "654321");
        }
        JsonObject in = postAs(null, "User_login", "userName", phone, "passWord", StubServer.md5("654321")).getAsJsonObject("data");
        return new String[]{in.get("sessionId").getAsString(), in.get("id").getAsString()};
    }

    /** The user's delivery cart lines at the shop. */
    static JsonArray lines(long shopId) throws Exception {
        JsonArray users = post("Cart_detail", "shopId", shopId, "qrCodeValue", "").getAsJsonObject("data")
                .getAsJsonArray("shoppingCartUser");
        return users.size() == 0 ? new JsonArray() : users.get(0).getAsJsonObject().getAsJsonArray("detail");
    }

    static void emptyCart(long shopId) throws Exception {
        long cartId = post("Cart_detail", "shopId", shopId, "qrCodeValue", "").getAsJsonObject("data")
                .get("shoppingCartId").getAsLong();
        post("Cart_delToCart", "shoppingCartId", cartId, "setEmpty", 1, "shoppingCartDetailId", 0);
    }

    /** Places a delivery order of goods (id, count pairs) to the first address; its trade number. */
    static String order(long shopId, long... goods) throws Exception {
        long address = post("Address_list").getAsJsonArray("data").get(0).getAsJsonObject().get("userAddressId").getAsLong();
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < goods.length; i += 2) {
            data.append(i > 0 ? "," : "").append("{\"goodsId\":").append(goods[i]).append(",\"buyCount\":").append(goods[i + 1]).append('}');
        }
        JsonObject r = post("Order_subOrder", "shopId", shopId, "orderCategory", 3, "userAddressId", address, "productData", data + "]");
        if (r.get("code").getAsInt() != 1) throw new AssertionError(r.toString());
        return r.getAsJsonObject("data").get("tradeNo").getAsString();
    }

    /** Moves the order on as the payer (1) or the shop (2, 3...) would. */
    static void move(String tradeNo, int... types) throws Exception {
        for (int t : types) {
            JsonObject r = post("Order_test", "tradeNo", tradeNo, "type", t);
            if (r.get("code").getAsInt() != 16) throw new AssertionError(r.toString());
        }
    }

    static int status(String tradeNo) throws Exception {
        return post("Order_detail", "tradeNo", tradeNo).getAsJsonObject("data").get("orderStatus").getAsInt();
    }

    /** Brings up the screen with the extras k1, v1... */
    static <T extends Activity> T open(Class<T> cls, Object... kv) {
        Bundle extras = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Long) extras.putLong((String) kv[i], (Long) v);
            else if (v instanceof Boolean) extras.putBoolean((String) kv[i], (Boolean) v);
            else if (v instanceof Parcelable) extras.putParcelable((String) kv[i], (Parcelable) v);
            else extras.putString((String) kv[i], (String) v);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** The next screen that a started, once it has. */
    static Intent started(Activity a) {
        AppDriver.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The list's row whose text holds s, or null. */
    static View row(RecyclerView list, String s) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.text(list.getChildAt(i)).contains(s)) return list.getChildAt(i);
        }
        return null;
    }

    /** The first visible view under v with this id, or (id 0) the TextView whose text is s. */
    static View find(View v, int id, String s) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), id, s);
            if (f != null) return f;
        }
        return null;
    }

    static View find(View v, int id) {
        return find(v, id, null);
    }

    /** Taps the label s on the screen. */
    static void tap(Activity a, String s) {
        AppDriver.tap(find(a.getWindow().getDecorView(), 0, s));
    }

    static String screen(Activity a) {
        return AppDriver.text(a.getWindow().getDecorView());
    }

    static void waitFor(Activity a, String text) {
        AppDriver.waitUntil(() -> screen(a).contains(text), 10000);
    }
}
