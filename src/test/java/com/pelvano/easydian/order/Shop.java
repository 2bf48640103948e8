package com.pelvano.easydian.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.activity.BaseActivity;

import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** What the order tests share: calls to the stub server as the logged-in user, and finding views by their text. */
final class Shop {
    private Shop() {
    }

    /** Posts call with the fields k1, v1, k2, v2... and the app's session; returns the answer. */
    static JsonObject post(String call, Object... kv) throws Exception {
        return postAs(new String[]{BaseActivity.sessionId, String.valueOf(BaseActivity.userId)}, call, kv);
    }

    /** Posts call as the user of the session {sessionId, userId}. */
    static JsonObject postAs(String[] session, String call, Object... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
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

    /** Registers phone (when new) and logs it in aside from the app; its session {sessionId, userId}. */
    static String[] guest(String phone) throws Exception {
        JsonObject captcha = postAs(null, "Captcha_image").getAsJsonObject("data");
        String token = captcha.get("imageCaptchaToken").getAsString();
        postAs(null, "User_registCaptcha", "userName", phone, "imageCaptchaToken", token,
                "imageCaptchaCode", StubServer.imageCaptchaCode(token));
        if (StubServer.lastSmsCode(phone) != null) {
            postAs(null, "User_regist", "userName", phone, "captcha", StubServer.lastSmsCode(phone), "passWord", "654321");
        }
        JsonObject in = postAs(null, "User_login", "userName", phone, "passWord", StubServer.md5("654321"))
                .getAsJsonObject("data");
        return new String[]{in.get("sessionId").getAsString(), in.get("id").getAsString()};
    }

    /** Empties the user's delivery cart at the shop. */
    static void emptyCart(long shopId) throws Exception {
        long cartId = post("Cart_detail", "shopId", shopId, "qrCodeValue", "")
                .getAsJsonObject("data").get("shoppingCartId").getAsLong();
        post("Cart_delToCart", "shoppingCartId", cartId, "setEmpty", 1, "shoppingCartDetailId", 0);
    }

    /** Places a delivery order of goods (id, count pairs) at the shop to the user's first address; its trade number. */
    static String order(long shopId, long... goods) throws Exception {
        long address = post("Address_list").getAsJsonArray("data").get(0).getAsJsonObject().get("userAddressId").getAsLong();
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < goods.length; i += 2) {
            data.append(i > 0 ? "," : "").append("{\"goodsId\":").append(goods[i]).append(",\"buyCount\":").append(goods[i + 1]).append('}');
        }
        JsonObject r = post("Order_subOrder", "shopId", shopId, "orderCategory", 3, "userAddressId", address,
                "productData", data + "]");
        if (r.get("code").getAsInt() != 1) throw new AssertionError(r.toString());
        return r.getAsJsonObject("data").get("tradeNo").getAsString();
    }

    /** Moves the order on as the payer (1) or the shop (2, 3...) would, step by step. */
    static void move(String tradeNo, int... types) throws Exception {
        for (int t : types) {
            JsonObject r = post("Order_test", "tradeNo", tradeNo, "type", t);
            if (r.get("code").getAsInt() != 16) throw new AssertionError(r.toString());
        }
    }

    /** The order's status on the server. */
    static int status(String tradeNo) throws Exception {
        return post("Order_detail", "tradeNo", tradeNo).getAsJsonObject("data").get("orderStatus").getAsInt();
    }

    /** The list's row (its item view) whose text holds s, or null. */
    static View row(RecyclerView list, String s) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.text(list.getChildAt(i)).contains(s)) return list.getChildAt(i);
        }
        return null;
    }

    /** The first visible view under v with this id whose text (or whose own children's) holds s. */
    static View find(View v, int id, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id && (s == null || AppDriver.text(v).contains(s))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id, s);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The TextView under v whose text equals s, or null. */
    static TextView label(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s) && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = label(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps v, then lets the main looper run (the bound views drop a second tap until it has). */
    static void tap(View v) {
        if (v == null) throw new AssertionError("no such view");
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String screen(Activity a) {
        return AppDriver.text(a.getWindow().getDecorView());
    }
}
