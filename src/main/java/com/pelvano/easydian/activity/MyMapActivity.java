/*
 * Shows a map centred on the coordinates it was started with and, on confirm, reverse-geocodes the
 * point under the view's centre. It returns result 1 with "address", "latitude" and "longitude"
 * extras. forIntent passes the coordinates as strings, and init parses them and moves the camera
 * there. Each activity lifecycle callback is forwarded to the MapView. The returned address has
 * province, city and district removed, as MineAddressActivity does for its located address.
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
import com.pelvano.ymhttp.utils.SCToastUtil;

public class MyMapActivity extends BaseActivity {
    @Bind(R.id.text_input_password_toggle)
    TextView title;
    @Bind(R.id.header_layout)
    TextView right;
    /** AMap是地图对象 */
    private AMap aMap;
    @Bind(R.id.login_name)
    MapView mMapView;
    @Bind(R.id.login_code)
    ImageView mapIco;

    /**
     * init parses both strings with Double.valueOf, so they must be numeric text.
     */
    public static void forIntent(RxAppCompatActivity activity, String longitude, String latitude) {
        Intent intent = new Intent(activity, MyMapActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        activity.startActivityForResult(intent, MineApplication.MAP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before mMapView.onCreate, because the field is null until then; the
        // saved state is handed on so the map can restore itself.
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        title.setText("地图");
        right.setText("确认");
        mapIco.setVisibility(View.VISIBLE);

        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");

        // LatLng takes latitude first, then longitude.
        myLl = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));

        geocoderSearch = new GeocodeSearch(this);

        // The guard means the map object is fetched and the camera placed only once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.showIndoorMap(true);
            // Two separate camera moves: centre on the start point, then zoom to level 18.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLl));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_map;
    }

    @OnClick({R.id.header_layout})
    public void onViewClicked() {
        // Taken at click time, so the result carries this point even if the map moves before the
        // asynchronous answer arrives.
        LatLng latLng = getMapCenterPoint();

        // The listener is replaced on each click. The result arrives asynchronously; a failed
        // search (code other than 1000, null result) shows a toast and stays.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode != 1000) {
                    SCToastUtil.showToast(MyMapActivity.this, "获取地址失败，请重试");
                    return;
                }
                String province = result.getRegeocodeAddress().getProvince();
                String city = result.getRegeocodeAddress().getCity();
                String district = result.getRegeocodeAddress().getDistrict();
                String formatAddress = result.getRegeocodeAddress().getFormatAddress();

                Intent intent = new Intent();
                // Each replace removes every occurrence of that part from the formatted address.
                intent.putExtra("address", formatAddress.replace(province, "").replace(city, "").replace(district, "") + "");
                intent.putExtra("latitude", latLng.latitude + "");
                intent.putExtra("longitude", latLng.longitude + "");
                setResult(1, intent);
                finish();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });

        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within a 200 m radius, with the coordinates given in AMap's "autonavi"
        // coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");

        geocoderSearch.getFromLocationAsyn(query);
    }

    private LatLng myLl;
    private String longitude = "";
    private String latitude = "";

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        MobclickAgent.onResume(this);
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
        // The MapView is released after the activity's own teardown.
        mMapView.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Lets the map keep its state across recreation, and onCreate passes that state back to
        // it.
        mMapView.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The centre is half the view's size, in the view's own coordinates as the projection takes
     * them. For example, width 1080 and height 1600 give the point (540, 800), wherever the view
     * sits in its parent. The width and height are halved in integer arithmetic.
     */
    public LatLng getMapCenterPoint() {
        int left = mMapView.getLeft();
        int top = mMapView.getTop();
        int right = mMapView.getRight();
        int bottom = mMapView.getBottom();
        // 获得屏幕point
        int x = (right - left) / 2;
        int y = (bottom - top) / 2;
        Point centerPoint = new Point(x, y);
        // 将屏幕坐标转换为地图坐标
        return aMap.getProjection().fromScreenLocation(centerPoint);
    }

    /**
     * Created in init; its listener is replaced on each confirm click.
     */
    private GeocodeSearch geocoderSearch;
}
