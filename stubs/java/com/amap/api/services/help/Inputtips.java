// Stand-in for the map services' input tips (the real one asks its maker's servers): answered
// from the places file.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the places whose name or address contains the typed text, in file order; posted on
 * the main looper with code 1000.
 */
public class Inputtips {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener l = listener;
        final List<Tip> tips = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (p.name.contains(query.keyword) || p.address.contains(query.keyword)) {
                tips.add(new Tip(p.name, p.address, p.province + p.city + p.district,
                        new LatLonPoint(p.latitude, p.longitude)));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    /** Receives suggestions; code 1000 is success. */
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
