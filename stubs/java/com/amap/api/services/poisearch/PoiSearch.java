// Stand-in for the map services' place search (the real one asks its maker's servers): answered
// from the places file.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the places whose name contains the keyword (an empty keyword matches all) and, with a
 * bound, lie within its radius, nearest to the bound's centre first; at most one page. The answer
 * is posted on the main looper with code 1000. The system property easydian.amap.code, when set,
 * is the code answered instead, with a null result, as a failed search (e.g. 1804, no network)
 * answers.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        final int code = Integer.getInteger("easydian.amap.code", 1000);
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (p.name.contains(query.keyword) && (bound == null
                    || p.distanceTo(bound.center.getLatitude(), bound.center.getLongitude()) <= bound.radius)) {
                found.add(p);
            }
        }
        if (bound != null) {
            found = Places.byDistance(found, bound.center.getLatitude(), bound.center.getLongitude());
        }
        final ArrayList<PoiItem> pois = new ArrayList<>();
        for (Places.Place p : found.subList(0, Math.min(found.size(), query.pageSize))) {
            pois.add(new PoiItem(p.name, new LatLonPoint(p.latitude, p.longitude)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(code == 1000 ? new PoiResult(pois) : null, code);
                }
            }
        });
    }

    /** What to look for. The type and city are accepted and not used. */
    public static class Query {
        final String keyword;
        int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        /** Most places per answer. */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** A circle around a point, radius in metres. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    /** Receives search answers; code 1000 is success. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
