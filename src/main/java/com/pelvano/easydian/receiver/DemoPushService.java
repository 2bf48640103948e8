package com.pelvano.easydian.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push library runs in; all push handling is in DemoIntentService.
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
