package com.pelvano.easydian.gaode;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One location client: start asks for a fix with address, which goes to the listener; stop and
 * destroy end it. A destroyed client is not started again; callers make a new one.
 */
public class AMapLocation {
    private AMapLocationClient client;

    public AMapLocation(Context context) {
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        client.setLocationOption(option);
    }

    /**
     * Starts locating; fixes go to listener. Does nothing after destroy.
     */
    public void start(AMapLocationListener listener) {
        if (client == null) {
            return;
        }
        client.setLocationListener(listener);
        client.startLocation();
    }

    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * Releases the client.
     */
    public void destroy() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }
}
