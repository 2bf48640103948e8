package com.pelvano.easydian.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelvano.easydian.entry.MessageEvent;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Receives the push client id and pass-through messages.
 * <p>
 * A message payload is a UTF-8 JSON object whose "type" says what changed:
 * <ul>
 * <li>{"type":"order","tradeNo":"...","orderStatus":30}: an order changed; a sticky MessageEvent
 * with the order status as its code is posted, so an open (or the next) order detail screen
 * reloads.</li>
 * <li>{"type":"cart","shopId":12}: a shared cart changed; the "updateCart" broadcast is sent to
 * the open menu and order screens.</li>
 * </ul>
 * Other types and payloads that are not JSON are logged and ignored.
 */
public class DemoIntentService extends GTIntentService {
    private static final String TAG = "DemoIntentService";
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_CART = "cart";

    /**
     * Keeps the client id as the "channelId" preference, which login sends to the back end.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i(TAG, "onReceiveClientId: " + clientid);
        PreferenceUtil.saveStringValue(context, "channelId", clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            Log.w(TAG, "message without payload: " + msg.getMessageId());
            return;
        }
        String data = new String(payload, StandardCharsets.UTF_8);
        Log.i(TAG, "onReceiveMessageData: " + data);
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            Log.w(TAG, "payload is not a JSON object: " + data);
            return;
        }
        String type = json.optString("type");
        if (TYPE_ORDER.equals(type)) {
            EventBus.getDefault().postSticky(new MessageEvent(json.optInt("orderStatus", 0)));
        } else if (TYPE_CART.equals(type)) {
            context.sendBroadcast(new Intent("updateCart"));
        } else {
            Log.w(TAG, "unknown message type: " + type);
        }
    }
}
