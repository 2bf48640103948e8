/*
 * Lets the user pick a place on an AMap map and hands it back to the caller. forIntent passes
 * start coordinates as strings, and init centres the map there at zoom 18 and embeds a search
 * fragment. Both the fragment's callback and the confirm button, which takes the map centre, go
 * through queryPoint. Its reverse-geocode answer sets result 1 with address, latitude and
 * longitude extras and finishes. The activity forwards its lifecycle calls to the MapView.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.fragment.MapSearchFrag;
import com.pelvano.ymhttp.utils.SCToastUtil;

public class MapActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.header_right)
    TextView right;
    @Bind(R.id.map_view)
    MapView mMapView;
    @Bind(R.id.map_ico)
    ImageView mapIco;
    /**
     * Fetched from the view in init only while null, so the camera is placed just the first time.
     */
    private AMap aMap;
    /**
     * Coordinates as received in the intent. init parses them with Double.valueOf, so they must
     * hold decimal numbers.
     */
    private String latitude = "";
    private String longitude = "";
    private LatLng myLl, latLng;
    private GeocodeSearch geocoderSearch;

    /**
     * Takes longitude before latitude but stores each under its own key, so the order only matters
     * to callers. The result arrives with result code 1 for request MAP.
     */
    public static void forIntent(RxAppCompatActivity activity, String longitude, String latitude) {
        Intent intent = new Intent(activity, MapActivity.class);

        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        activity.startActivityForResult(intent, MineApplication.MAP);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.ac_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here sets mMapView before it receives onCreate, which the map view needs along
        // with the saved state.
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    @Override
    public void init() {
        title.setText("地图");
        right.setText("确认");
        mapIco.setVisibility(View.VISIBLE);
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        setSearchFragment();
        // LatLng takes latitude first.
        myLl = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        geocoderSearch = new GeocodeSearch(this);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.showIndoorMap(true);//设置是否显示室内地图

            // Centre first, then zoom, as two separate camera moves.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLl));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));//地图缩放级别

        }

    }

    private void setSearchFragment() {
        MapSearchFrag mapSearchFrag = MapSearchFrag.newInstance();
        mapSearchFrag.setwBack(new MapSearchFrag.WBack() {
            @Override
            public void func(LatLonPoint lp) {
                queryPoint(lp);
            }
        });
        // replace swaps out any fragment already in flSearch.
        getSupportFragmentManager().beginTransaction().replace(R.id.flSearch, mapSearchFrag).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        MobclickAgent.onResume(this);
        // Page name paired with onPageEnd in onPause for page timing.
        MobclickAgent.onPageStart("MyMapActivity");
    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MyMapActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //为了保证地图当前的状态被正确记录。当你的地图所属的 Activity 被 Rotate 或恢复状态时，你需要在它的onSaveInstanceState方法中，加上下面这一行代码。
        mMapView.onSaveInstanceState(outState);
    }


    @OnClick(R.id.header_right)
    public void onViewClicked() {
        // The point under the view centre is taken as the choice.
        latLng = getMapCenterPoint();
        queryPoint(new LatLonPoint(latLng.latitude, latLng.longitude));
    }

    private void queryPoint(final LatLonPoint lp) {
        // Asks for the address near lp with radius 200 and coordinate type "autonavi".
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(lp, 200, "autonavi");
        // Each query replaces the listener. A failed search (rCode other than 1000, null result)
        // shows a toast and stays; the first good answer finishes.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode != 1000) {
                    SCToastUtil.showToast(MapActivity.this, "获取地址失败，请重试");
                    return;
                }
                String province = regeocodeResult.getRegeocodeAddress().getProvince();
                String city = regeocodeResult.getRegeocodeAddress().getCity();
                String district=regeocodeResult.getRegeocodeAddress().getDistrict();
                String addr = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                Intent intent = new Intent();
                // Strips the province, city and district names from the full address, each replace
                // removing every occurrence. For example, 广东省深圳市南山区科技园 with those three parts
                // yields 科技园.
                intent.putExtra("address", addr.replace(province,"").replace(city, "").replace(district, ""));
                // Coordinates go back as strings, the same form forIntent takes, and come from lp
                // rather than the map centre.
                intent.putExtra("latitude", lp.getLatitude() + "");
                intent.putExtra("longitude", lp.getLongitude() + "");
                MapActivity.this.setResult(1, intent);
                MapActivity.this.finish();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        // The search runs asynchronously and its answer reaches the listener set above, so the
        // activity stays open until it arrives.
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Returns the lat/lng under the view's centre, in the view's own coordinates as the projection
     * takes them: cx = width / 2, with integer division. For example, width 1080 gives cx 540.
     */
    public LatLng getMapCenterPoint() {
        int left = mMapView.getLeft();
        int top = mMapView.getTop();
        int right = mMapView.getRight();
        int bottom = mMapView.getBottom();
        int cx = (right - left) / 2;
        int cy = (bottom - top) / 2;
        Point p = new Point(cx, cy);
        // Needs aMap from init; the projection turns the pixel point into a map coordinate.
        return aMap.getProjection().fromScreenLocation(p);
    }

}
