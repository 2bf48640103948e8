// Stand-in for the map services' geocoder (the real one asks its maker's servers): reverse
// geocoding answered from the places file.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;

/**
 * Reverse geocoding: the address of the place nearest to the point, posted on the main looper
 * with code 1000. The system property easydian.amap.code, when set, is the code answered instead,
 * with a null result, as a failed search (e.g. 1804, no network) answers.
 */
public class GeocodeSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        final int code = Integer.getInteger("easydian.amap.code", 1000);
        Places.Place p = Places.nearest(query.point.getLatitude(), query.point.getLongitude());
        final RegeocodeResult result = new RegeocodeResult(
                new RegeocodeAddress(p.fullAddress(), p.province, p.city, p.district));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(code == 1000 ? result : null, code);
                }
            }
        });
    }

    /** Receives geocoding answers; code 1000 is success. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
