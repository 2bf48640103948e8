// Stand-in for the push library (the real one needs its maker's push servers): it hands the app's
// intent service a client id, and deliver() hands it a message.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Push entry point. The client id is "cid-" plus a UUID made from the package name.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private GTIntentService intentService;
    private int messageCount;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts push; there is no push service to run here. */
    public void initialize(Context context, Class<? extends Service> serviceClass) {
    }

    /**
     * Makes an instance of the app's intent service (attached to the application context) and
     * posts its client id to it on the main looper.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        final Context app = context.getApplicationContext();
        final GTIntentService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
        }
        service.attach(app);
        synchronized (this) {
            intentService = service;
        }
        final String cid = getClientid(app);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveClientId(app, cid);
            }
        });
    }

    public String getClientid(Context context) {
        return "cid-" + UUID.nameUUIDFromBytes(context.getPackageName().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Posts a pass-through message with this payload to the registered intent service on the main
     * looper. Returns false when no intent service is registered.
     */
    public static boolean deliver(final Context context, byte[] payload) {
        final GTIntentService service;
        final GTTransmitMessage msg;
        synchronized (INSTANCE) {
            service = INSTANCE.intentService;
            int n = ++INSTANCE.messageCount;
            msg = new GTTransmitMessage(payload, "msg-" + n, "task-" + n);
        }
        if (service == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveMessageData(context, msg);
            }
        });
        return true;
    }
}
