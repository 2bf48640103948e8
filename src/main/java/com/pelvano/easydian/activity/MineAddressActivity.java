/*
 * Lets the user pick a delivery address and hands it back to the calling screen through setResult.
 * init starts a location fix and loads the saved addresses from the server. getPermissions leads
 * to setLocation, whose callback stores the fix in preferences, posts a handler message to update
 * the address label, and starts a nearby POI search that fills the flex list. Picking a saved
 * address, the located address or a map point returns code 1 with a "userAddress" extra, and
 * picking a nearby POI returns code 2 with "locationInfo". The longitude and latitude stored in
 * preferences are shared state, read again by the click and map paths.
 */
package com.pelvano.easydian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.AddressAdapter;
import com.pelvano.easydian.adapter.NearbyAddrAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.LocationInfo;
import com.pelvano.easydian.entry.UserAddress;
import com.pelvano.easydian.entry.api.MyAddressListApi;
import com.pelvano.easydian.gaode.AMapLocation;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.sql.City;
import com.pelvano.easydian.sql.CityDao;
import com.pelvano.easydian.sql.DaoManagerFactory;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;
import com.pelvano.ymhttp.utils.PreferenceUtil;
import com.pelvano.ymhttp.views.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MineAddressActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.header_right)
    TextView headerRight;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.reset_logo)
    ImageView resetLogo;
    @Bind(R.id.nearby_list)
    MyRecyclerView nearbyList;
    @Bind(R.id.nearby_linear)
    LinearLayout nearbyLinear;
    @Bind(R.id.address_list)
    RecyclerView addressList;

    /**
     * Shared by init and the re-locate click, which both start it on resetLogo.
     */
    private Animation operatingAnim;
    private AddressAdapter adapter;

    /**
     * The pick comes back in the caller's onActivityResult under request code
     * MineApplication.MINE_ADDRESS.
     */
    public static void forIntent(RxAppCompatActivity activity) {
        Intent intent = new Intent(activity, MineAddressActivity.class);
        activity.startActivityForResult(intent, MineApplication.MINE_ADDRESS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MineAddressActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MineAddressActivity");
    }

    @Override
    public void init() {
        title.setText("选择收货地址");
        headerRight.setText("地址管理");

        // The rotating logo spins while a location fix is pending. It stops in the location
        // callback when that callback gets a non-null result, or when the permissions are refused.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        resetLogo.startAnimation(operatingAnim);

        //获取当前位置
        aMapLocation = new AMapLocation(getApplicationContext());

        // Must run after aMapLocation is created, because setLocation starts that client.
        getPermissions();


        // Nearby POIs are laid out as rows that wrap, and STRETCH gives the items in one row the
        // same height.
        FlexboxLayoutManager mLayoutManager = new FlexboxLayoutManager();
        // 横向排列、自动换行、子项拉伸
        mLayoutManager.setFlexDirection(FlexDirection.ROW);
        mLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mLayoutManager.setAlignItems(AlignItems.STRETCH);
        nearbyAddrAdapter = new NearbyAddrAdapter(new ArrayList());
        nearbyList.setAdapter(nearbyAddrAdapter);
        nearbyList.setLayoutManager(mLayoutManager);
        nearbyList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The item is a LocationInfo built in onPoiSearched, and result code 2 tells the
                // caller it is a nearby POI rather than a UserAddress.
                intent.putExtra("locationInfo", nearbyAddrAdapter.getItem(position));
                setResult(2, intent);
                finish();
            }
        });

        // Starts empty and is filled by MyAddressListApi when the server responds.
        adapter = new AddressAdapter(new ArrayList());
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(adapter);
        addressList.addItemDecoration(new MyDecoration(this,
                0, 1, getResources().getColor(R.color.black_ed)));
        addressList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The listener's own parameter named adapter shadows the field, so the field is
                // reached through MineAddressActivity.this.
                intent.putExtra("userAddress", MineAddressActivity.this.adapter.getItem(position));

                setResult(1, intent);
                finish();
            }
        });
        // First load of the saved list; onActivityResult reloads it after returns from the edit
        // screens.
        MyAddressListApi();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Removes every occurrence of the stored province, city and district from the
                    // stored address so only the rest shows. For example, "ProvinceCityDistrict 12
                    // Road" with those three parts gives " 12 Road".
                    address.setText(PreferenceUtil.readStringValue(MineAddressActivity.this, "address")
                                    .replace(PreferenceUtil.readStringValue(MineAddressActivity.this, "province"), "")
                                    .replace(PreferenceUtil.readStringValue(MineAddressActivity.this, "city"), "")
                                    .replace(PreferenceUtil.readStringValue(MineAddressActivity.this, "district"), "")
                    );
                    break;
                case 1:
                    // Posted both when the permissions are refused and when the fix returns a
                    // non-zero error code.
                    address.setText("定位失败！请开通权限，重新定位！");
                    break;
            }
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.ac_mine_address;
    }

    /**
     * The single handler for all five clickable ids.
     */
    @OnClick({R.id.search_linear, R.id.reset_address, R.id.address, R.id.header_right, R.id.add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each re-locate creates a new location client, because the old one is destroyed after
            // its first callback; one still waiting for its fix is released here first.
            case R.id.reset_address:

                // Restarts the spinner that the previous callback cleared.
                resetLogo.startAnimation(operatingAnim);
                address.setText("定位中...");

                //重新定位
                aMapLocation.destroy();
                aMapLocation = new AMapLocation(getApplicationContext());

                getPermissions();

                break;
            case R.id.search_linear:
                // Passes the coordinates stored by the last successful fix, still as strings.
                MapActivity.forIntent(this, PreferenceUtil.readStringValue(MineAddressActivity.this, "longitude"), PreferenceUtil.readStringValue(MineAddressActivity.this, "latitude"));
                break;
            case R.id.address:
                // Ignores the tap while the label still shows the in-progress text set on
                // re-locate, so a fix that hasn't finished is never returned.
                if(TextUtils.equals(address.getText().toString(), "定位中...")) {
                    return;
                }

                UserAddress userAddress = new UserAddress();
                // The label text already has province, city and district stripped, and the
                // coordinates come from preferences, that is, from the last successful fix.
                userAddress.setAddress(address.getText().toString());
                userAddress.setLongitude(PreferenceUtil.readStringValue(MineAddressActivity.this, "longitude"));
                userAddress.setLatitude(PreferenceUtil.readStringValue(MineAddressActivity.this, "latitude"));

                Intent intent = new Intent();
                intent.putExtra("userAddress", userAddress);

                setResult(1, intent);
                finish();

                break;
            case R.id.header_right:
                // A later return under ADDRESS_MANAGER with result 3 reloads the saved list in
                // onActivityResult.
                AddressGroupActivity.forIntent(this, "", "", 0);
                break;

            case R.id.add_address:
                AddressActivity.forIntent(this, null);
                break;
        }
    }

    /**
     * 我的地址列表
     */
    private void MyAddressListApi() {

        // setNewData replaces the whole adapter contents, so reloads after edits don't duplicate
        // entries.
        MyAddressListApi api = new MyAddressListApi(new HttpOnNextListener<List<UserAddress>>() {
            @Override
            public void onNext(List<UserAddress> data) {
                adapter.setNewData(data);
            }
        }, this);

        HttpManager.getInstance().doHttpDeal(api);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first three branches only reload the saved list. The map branch wraps the picked
        // point in a UserAddress and returns it at once with code 1, the same shape as a
        // saved-address pick, so the caller handles both alike.
        if(requestCode == MineApplication.ADDRESS_MANAGER && resultCode == 3) {
            MyAddressListApi();
        } else if(requestCode == MineApplication.EDIT_ADDRESS && resultCode == 1) {
            MyAddressListApi();
        } else if(requestCode == 2 && resultCode == 1) {
            MyAddressListApi();
        } else if(requestCode == MineApplication.MAP && resultCode == 1) {
            // Inside this branch the local name address hides the TextView field of the same name.
            UserAddress address = new UserAddress();
            address.setAddress(data.getStringExtra("address"));
            address.setLongitude(data.getStringExtra("longitude"));
            address.setLatitude(data.getStringExtra("latitude"));

            Intent intent = new Intent();
            intent.putExtra("userAddress", address);

            setResult(1, intent);
            finish();
        }
    }

    /**
     * Replaced on each re-locate and destroyed in the location callback after its first non-null
     * result.
     */
    private AMapLocation aMapLocation;
    private NearbyAddrAdapter nearbyAddrAdapter;

    private void getPermissions() {
        // Runtime permission requests exist from API 23 (M); below that, permissions are granted
        // at install, so the fix starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On refusal the spinner stops and message 1 shows the failure text; on grant the fix
            // starts.
            performCodeWithPermission(
                    "码点餐请求定位权限",
                    new PermissionCallback() {
                        @Override
                        public void hasPermission() {
                            setLocation();
                        }

                        @Override
                        public void noPermission() {
                            resetLogo.clearAnimation();
                            mHandler.sendEmptyMessage(1);
                        }
                    },
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE"
            );
        } else {
            setLocation();
        }
    }

    private void setLocation() {
        // Sets the application-wide city DAO before the fix starts.
        MineApplication.mCityDao = DaoManagerFactory.getInstance().getDataHelper(CityDao.class, City.class);
        aMapLocation.start(new AMapLocationListener() {
            @Override
            public void onLocationChanged(com.amap.api.location.AMapLocation amapLocation) {
                // A null result is ignored completely: the spinner keeps turning and the client is
                // neither stopped nor destroyed.
                if(amapLocation != null) {
                    if(amapLocation.getErrorCode() == 0) {
                        //定位结果
                        String address = amapLocation.getAddress();
                        String province = amapLocation.getProvince();
                        String city = amapLocation.getCity();
                        String district = amapLocation.getDistrict();
                        // The doubles become strings by concatenation, for example 22.54 becomes
                        // "22.54", and are parsed back with Double.valueOf for the POI bound
                        // below.
                        String longitude = amapLocation.getLongitude() + "";
                        String latitude = amapLocation.getLatitude() + "";
                        String accuracy = amapLocation.getAccuracy() + "";

                        PreferenceUtil.saveStringValue(MineAddressActivity.this, "longitude", longitude);
                        PreferenceUtil.saveStringValue(MineAddressActivity.this, "latitude", latitude);
                        PreferenceUtil.saveStringValue(MineAddressActivity.this, "address", address);
                        PreferenceUtil.saveStringValue(MineAddressActivity.this, "province", province);
                        PreferenceUtil.saveStringValue(MineAddressActivity.this, "city", city);
                        PreferenceUtil.saveStringValue(MineAddressActivity.this, "district", district);
                        PreferenceUtil.saveStringValue(MineAddressActivity.this, "accracy", accuracy);

                        // Sent after the preferences are saved, so the handler reads the new
                        // address parts.
                        mHandler.sendEmptyMessage(0);


                        // With empty keyword, type and city, the search is limited only by the
                        // circular bound: POIs of any kind within 10000 m, at most ten per page,
                        // and only the first page is requested.
                        PoiSearch.Query query = new PoiSearch.Query("","","");
                        query.setPageSize(10);// 设置每页最多返回多少条poiitem
                        PoiSearch poiSearch = new PoiSearch(MineAddressActivity.this, query);
                        // LatLonPoint takes latitude first, then longitude.
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude)), 10000));

                        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                            @Override
                            public void onPoiSearched(PoiResult poiResult, int rCode) {
                                // A failed search (code other than 1000) has no result.
                                if (rCode != 1000) {
                                    return;
                                }
                                List<LocationInfo> locationInfos = new ArrayList<>();


                                // Each POI title becomes the display address, and its point
                                // supplies the coordinates.
                                for(PoiItem poiItem : poiResult.getPois()) {
                                    LocationInfo locationInfo = new LocationInfo();
                                    locationInfo.setAddress(poiItem.getTitle());
                                    LatLonPoint centerLatlng = poiItem.getLatLonPoint();
                                    locationInfo.setLatitude(centerLatlng.getLatitude());
                                    locationInfo.setLongitude(centerLatlng.getLongitude());
                                    locationInfos.add(locationInfo);
                                }
                                // Replaces the earlier list, so a re-locate does not add to the
                                // old POIs.
                                nearbyAddrAdapter.setNewData(locationInfos);
                            }

                            @Override
                            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

                            }
                        });
                        poiSearch.searchPOIAsyn();
                        Log.e("AmapSuccess", amapLocation.getAddress() + "," + amapLocation.getLongitude() + "," + amapLocation.getLatitude());

                    } else {
                        Log.e("AmapError","location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        mHandler.sendEmptyMessage(1);
                    }
                    // Runs on both the success and the error path; the POI search already queued
                    // completes on its own after the client is destroyed.
                    resetLogo.clearAnimation();

                    //停止定位
                    aMapLocation.stop();
                    //销毁定位客户端
                    aMapLocation.destroy();
                }
            }
        });
    }
}
