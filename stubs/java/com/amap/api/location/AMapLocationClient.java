// Stand-in for the location client (the real one needs the device and its maker's servers): it
// reports one fix at the position of the system properties easydian.lat / easydian.lng.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;

/**
 * On startLocation, posts one fix to the listener on the main looper: at easydian.lat /
 * easydian.lng when set, else at the first place of the places file, with the address parts of
 * the nearest place.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** Options are accepted and not used: every start reports one fix. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        final AMapLocation fix = fix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation fix() {
        Places.Place first = Places.all().get(0);
        double lat = Double.parseDouble(System.getProperty("easydian.lat", first.latitude + ""));
        double lng = Double.parseDouble(System.getProperty("easydian.lng", first.longitude + ""));
        Places.Place p = Places.nearest(lat, lng);
        return new AMapLocation(lat, lng, p.fullAddress(), p.province, p.city, p.district);
    }
}
