/*
 * Home screen fragment that shows an ad carousel, a grid of shop categories and a paged, sortable
 * and filterable list of shops around a stored location. init wires the three lists, fires the
 * banner and category requests, and starts a permission check that leads either to a location fix
 * or to fixed default values, both saved in preferences. Location results reach the UI through
 * mHandler's SUCCESS message, which shows the address and reloads the shop list from page 1. Sort
 * and filter choices live in the order-type fields and edcfuncTags, which ShopListApi reads on
 * every request. pageNo, together with the page captured per request, decides whether a reply
 * replaces the rows, extends them or is dropped.
 */
package com.pelvano.easydian.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.BaseActivity;
import com.pelvano.easydian.activity.MineAddressActivity;
import com.pelvano.easydian.activity.OrderDetailActivity;
import com.pelvano.easydian.activity.SearchActivity;
import com.pelvano.easydian.activity.SearchResultActivity;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.activity.WebActivity;
import com.pelvano.easydian.adapter.SelectAdapter;
import com.pelvano.easydian.adapter.ShopAdapter;
import com.pelvano.easydian.adapter.ShopTypeAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.dialog.LocationDialog;
import com.pelvano.easydian.entry.Ads;
import com.pelvano.easydian.entry.Cart;
import com.pelvano.easydian.entry.LocationInfo;
import com.pelvano.easydian.entry.Order;
import com.pelvano.easydian.entry.ShopInfo;
import com.pelvano.easydian.entry.ShopType;
import com.pelvano.easydian.entry.UserAddress;
import com.pelvano.easydian.entry.api.BackgroundImgApi;
import com.pelvano.easydian.entry.api.CartDetailApi;
import com.pelvano.easydian.entry.api.IndexShopCategoryListApi;
import com.pelvano.easydian.entry.api.ShopListApi;
import com.pelvano.easydian.gaode.AMapLocation;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.sql.City;
import com.pelvano.easydian.sql.CityDao;
import com.pelvano.easydian.sql.DaoManagerFactory;
import com.pelvano.easydian.utils.LocationUtil;
import com.pelvano.easydian.utils.carousel.AdViewpagerUtil;
import com.pelvano.ymhttp.exception.HttpTimeException;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.GridSpacingItemDecoration;
import com.pelvano.ymhttp.utils.MyDecoration;
import com.pelvano.ymhttp.utils.PreferenceUtil;
import com.pelvano.ymhttp.utils.SCToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFrag extends BaseFragment {
    private static final String TAG = "HomeFrag";
    /**
     * Cached by newInstance, so every caller gets the same fragment object until it is destroyed.
     */
    private static HomeFrag fragment;
    /**
     * init and the click handlers use these views, so they must be bound before either runs;
     * unbind sets them back to null.
     */
    @Bind(R.id.coordinator)
    CoordinatorLayout coordinator;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.banner)
    ViewPager banner;
    @Bind(R.id.search_linear)
    LinearLayout searchLinear;
    @Bind(R.id.top_addr)
    TextView topAddr;
    @Bind(R.id.type_list)
    RecyclerView typeList;
    @Bind(R.id.vComprehensiveSort)
    LinearLayout rankingLinear;
    @Bind(R.id.ranking_name)
    TextView rankingName;
    @Bind(R.id.select_name)
    TextView selectName;
    @Bind(R.id.shop_list)
    RecyclerView shopList;
    @Bind(R.id.view_bg)
    View viewBg;
    @Bind(R.id.scroll_view)
    View scrollView;
    @Bind(R.id.ranking_list)
    RecyclerView rankingList;
    @Bind(R.id.no_shop)
    TextView noShop;
    private ShopTypeAdapter shopTypeAdapter;
    private ShopAdapter adapter;
    private SelectAdapter selectAdapter;
    /**
     * Page of shop results last asked for. It starts at 1, updateShopList resets it to 1,
     * load-more raises it, and a failed later page lowers it again.
     */
    private int pageNo = 1;
    private AdViewpagerUtil adViewpagerUtil;
    /**
     * Index into rankings of the chosen sort, taken from the tapped row position; 0 is the first
     * entry.
     */
    private int synthesisOrderType = 0;
    /**
     * nearbyOrderType and salesVolumeOrderType become 1 only when their tab is tapped, and go back
     * to 0 whenever any filter tab is tapped or the address changes.
     */
    private int nearbyOrderType = 0;
    private int salesVolumeOrderType = 0;
    /**
     * Set to "1", "2" or "1,2" from the tags row position, and reset to empty by any filter tab
     * tap or address change.
     */
    private String edcfuncTags = "";
    private List<String> rankings = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    /**
     * The filter tab currently shown as selected. init starts it as rankingLinear, and it must be
     * non-null before the first tab tap, which deselects it.
     */
    private View selectView;
    private AMapLocation aMapLocation;
    private CoordinatorLayout.Behavior behavior;
    /**
     * mReturn is set when the fragment pauses and mGoSetting when the user confirms the location
     * dialog; onResume locates again only when both are true.
     */
    boolean mReturn;
    boolean mGoSetting;
    private final static int SUCCESS = 1;
    private final static int CAMERA_FAIL = 2;
    /**
     * setLocation and baseLocation post SUCCESS here, so the address text and the list reload both
     * go through this one handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Resolves the saved city name to a city id through the DAO and stores the id
                // before refreshing. A missing DAO, or any exception on the way, falls back to the
                // default location.
                case 0:
                    try {
                        if (MineApplication.mCityDao != null) {
                            City city = new City();
                            city.setCityName(PreferenceUtil.readStringValue(activity, "city"));
                            City foundCity = MineApplication.mCityDao.queryObject(city);
                            PreferenceUtil.saveLongValue(getActivity(), "cityId", foundCity.getCityId());
                            BaseActivity.update();
                            // Strips the saved province, city and district names from the full
                            // address. With address "ProvCityDistRoad 1" and those three saved as
                            // "Prov", "City" and "Dist", the text becomes "Road 1". replace
                            // removes every occurrence, not just a prefix.
                            setTopAddr(PreferenceUtil.readStringValue(getActivity(), "address").replace(PreferenceUtil.readStringValue(getActivity(), "province"), "")
                                    .replace(PreferenceUtil.readStringValue(getActivity(), "city"), "")
                                    .replace(PreferenceUtil.readStringValue(getActivity(), "district"), ""));
                            ShopListApi();
                        } else {
                            baseLocation();
                        }
                    } catch (Exception e) {
                        baseLocation();
                    }
                    break;
                case SUCCESS:
                    setTopAddr(PreferenceUtil.readStringValue(getActivity(), "address").replace(PreferenceUtil.readStringValue(getActivity(), "province"), "")
                            .replace(PreferenceUtil.readStringValue(getActivity(), "city"), "")
                            .replace(PreferenceUtil.readStringValue(getActivity(), "district"), ""));
                    // Calls updateShopList rather than ShopListApi, so a new location starts again
                    // from page 1 with an empty list.
                    updateShopList();
                    break;
                case CAMERA_FAIL:
                    SCToastUtil.showToast(activity, "请开启照相机权限");
                    break;
            }
        }
    };

    /**
     * The order of rankings matters because a tapped row's position is sent as synthesisOrderType.
     * tags has three entries because the tag click maps positions 0, 1 and anything else to "1",
     * "2" and "1,2".
     */
    public HomeFrag() {
        rankings.add("综合排序");
        rankings.add("速度最快");
        rankings.add("评分最高");
        rankings.add("起送价最低");
        rankings.add("配送费最低");
        rankings.add("人均↓");
        rankings.add("人均↑");
        tags.add("店家配送");
        tags.add("到店吃");
        tags.add("全部");
    }

    /**
     * Returns the cached fragment if one exists. onDestroy clears the cache only while it still
     * points at the destroyed instance, so a newer fragment stays cached.
     */
    public static HomeFrag newInstance() {
        if (fragment == null) {
            fragment = new HomeFrag();
        }
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReturn && mGoSetting) {
            // Back from the location settings: locate again with a new client (the last one is
            // destroyed after its fix) and check the setting again; init's views stay as built.
            aMapLocation = new AMapLocation(activity);
            getPermissions(CAMERA_FAIL);
            settingGPS();
        }
        // Both flags are cleared on every resume, so a later pause on its own never triggers a new
        // location.
        mReturn = false;
        mGoSetting = false;
        // adViewpagerUtil stays null until the banner request answers, so the carousel is
        // re-initialised only after that.
        if (adViewpagerUtil != null) {
            adViewpagerUtil.initVps();
        }
        MobclickAgent.onPageStart("HomeFrag");
    }

    @Override
    public void onPause() {
        super.onPause();
        mReturn = true;
        MobclickAgent.onPageEnd("HomeFrag");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void init() {
        viewBg.setVisibility(View.GONE);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha grows with how far the bar has scrolled relative to the search bar's top.
                // An offset of -60 with searchLinear at y 120 gives 0.5, and the backdrop shows;
                // an offset of -10 gives about 0.08, below 0.1, so it is hidden.
                float alpha = Math.abs(verticalOffset / searchLinear.getY());
                viewBg.setAlpha(alpha);
                viewBg.setVisibility(alpha < 0.1 ? View.GONE : View.VISIBLE);
            }
        });

        shopTypeAdapter = new ShopTypeAdapter(new ArrayList<ShopType>());
        typeList.setLayoutManager(new GridLayoutManager(activity, 5));
        typeList.addItemDecoration(new GridSpacingItemDecoration(5, 20, true));
        typeList.setAdapter(shopTypeAdapter);
        typeList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A category tap opens search results with empty search words and that category.
                SearchResultActivity.forIntent(activity, "", shopTypeAdapter.getItem(position));
            }
        });
        adapter = new ShopAdapter(new ArrayList());
        shopList.setLayoutManager(new LinearLayoutManager(activity));
        shopList.addItemDecoration(new MyDecoration(activity, 0, 1, getResources().getColor(R.color.black_ed)));
        // Turns on load-more. Each load-more raises pageNo before asking, so ShopListApi appends
        // that page's reply.
        adapter.openLoadMore(7);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                ShopListApi();
            }
        });
        shopList.setAdapter(adapter);
        shopList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // HomeFrag.this.adapter is needed because the callback's own adapter parameter
                // hides the field.
                ShopInfo shopInfo = HomeFrag.this.adapter.getItem(position);
                ShopGoodsActivity.forIntent(activity, shopInfo.getShopId(), "");
            }
        });

        selectAdapter = new SelectAdapter(new ArrayList<String>());
        rankingList.setLayoutManager(new LinearLayoutManager(activity));
        rankingList.addItemDecoration(new MyDecoration(activity, 0, 1, getResources().getColor(R.color.black_ed)));
        rankingList.setAdapter(selectAdapter);
        rankingList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The same adapter holds either rankings or tags, and rankingLinear's selected
                // state tells which one is showing: onViewClicked selects rankingLinear for the
                // sort tab and deselects it for the other tabs.
                String item = selectAdapter.getItem(position);
                selectAdapter.setIndex(position);
                if (rankingLinear.isSelected()) {
                    // The adapter holds rankings here, so indexOf(item) equals position and the
                    // highlight stays on the tapped row.
                    selectAdapter.setIndex(rankings.indexOf(item));
                    synthesisOrderType = position;
                    rankingName.setText(item);
                    rankingName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ranking_arrow_ico, 0);
                } else {
                    // Position 0 gives "1", 1 gives "2" and 2 gives "1,2", matching the order of
                    // tags.
                    edcfuncTags = position == 0 ? "1" : position == 1 ? "2" : "1,2";
                    selectName.setText(item);
                    selectName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_ico, 0);
                }
                scrollView.setVisibility(View.GONE);
                rankingList.setVisibility(View.GONE);
                updateShopList();
            }
        });
        // The location client must exist before getPermissions runs, because its grant path calls
        // setLocation on it.
        aMapLocation = new AMapLocation(activity);
        getPermissions(CAMERA_FAIL);
        selectView = rankingLinear;
        selectView.setSelected(true);

        // The banner and category requests do not wait for location. settingGPS only prompts; the
        // fix itself comes from getPermissions.
        BackgroundImgApi();
        IndexShopCategoryListApi();
        settingGPS();
    }

    /**
     * Prompts only when location services are off. Confirm sets mGoSetting so that returning from
     * settings locates again.
     */
    private void settingGPS() {
        if (!LocationUtil.isLocationEnabled(getActivity())) {
            LocationDialog locationDialog = LocationDialog.newInstance();
            locationDialog.setBack(new LocationDialog.WBack() {
                @Override
                public void confirm() {
                    mGoSetting = true;
                    // The intent opens the system location settings, and the flag set above makes
                    // the next resume after that screen locate again.
                    Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                }
            });
            if (!locationDialog.isAdded()) {
                locationDialog.show(getChildFragmentManager(), "locationDialog");
            }
        }
    }

    private void updateShopList() {
        // Resets to page 1 before the request so ShopListApi's page check drops late replies for
        // higher pages. It also clears the old rows so an empty result does not leave stale shops.
        pageNo = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        ShopListApi();
    }

    @OnClick({R.id.join_relative, R.id.top_code, R.id.search_linear, R.id.nearby, R.id.sale, R.id.vComprehensiveSort, R.id.select_linear, R.id.top_addr, R.id.scroll_view})
    public void onViewClicked(View view) {
        // Tapping any of the four filter tabs moves the selection to it and clears the nearby,
        // sales and tag filters. synthesisOrderType is kept, so a chosen sort survives the switch.
        if (view.getId() == R.id.vComprehensiveSort || view.getId() == R.id.nearby || view.getId() == R.id.sale
                || view.getId() == R.id.select_linear) {
            selectView.setSelected(false);
            view.setSelected(true);
            selectView = view;
            nearbyOrderType = 0;
            salesVolumeOrderType = 0;
            edcfuncTags = "";
        }
        switch (view.getId()) {
            case R.id.top_code: {
                // With type 1, a refused permission shows the camera toast instead of falling back
                // to the default location; a granted one runs setLocation.
                getPermissions(1);
                break;
            }
            case R.id.join_relative:
                // Opens an in-app web page with a fixed address and title.
                WebActivity.forIntent(activity, "https://api.ordering.example/edcapi/Index_openEDC", "加入码点餐");
                break;
            case R.id.search_linear:
                SearchActivity.forIntent(activity);
                break;
            case R.id.nearby:
                scrollView.setVisibility(View.GONE);
                rankingList.setVisibility(View.GONE);
                nearbyOrderType = 1;
                updateShopList();
                break;
            case R.id.sale:
                scrollView.setVisibility(View.GONE);
                rankingList.setVisibility(View.GONE);
                salesVolumeOrderType = 1;
                updateShopList();
                break;
            case R.id.select_linear:
                // The two drop-down cases show the overlay and the option list. They then feed the
                // app bar behavior a pre-scroll the size of the bar, so the bar collapses and the
                // list sits below the tabs. The current option is found by looking up the tab's
                // label text in the list; a label that is not in the list gives -1.
                scrollView.setVisibility(View.VISIBLE);
                rankingList.setVisibility(View.VISIBLE);
                behavior = ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
                behavior.onNestedPreScroll(coordinator, appbar, rankingList, 0, appbar.getHeight(), new int[]{0, 0}, ViewCompat.TYPE_TOUCH);
                selectAdapter.setNewData(tags);
                selectAdapter.setIndex(tags.indexOf(selectName.getText().toString()));
                break;
            case R.id.vComprehensiveSort:
                scrollView.setVisibility(View.VISIBLE);
                rankingList.setVisibility(View.VISIBLE);
                behavior = ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
                behavior.onNestedPreScroll(coordinator, appbar, rankingList, 0, appbar.getHeight(), new int[]{0, 0}, ViewCompat.TYPE_TOUCH);
                selectAdapter.setNewData(rankings);
                selectAdapter.setIndex(rankings.indexOf(rankingName.getText().toString()));
                break;
            case R.id.top_addr:
                MineAddressActivity.forIntent(activity);
                break;
            case R.id.scroll_view:
                // Tapping the overlay closes the option list without changing any filter.
                scrollView.setVisibility(View.GONE);
                rankingList.setVisibility(View.GONE);
                break;
        }
    }


    // 获取轮播
    private void BackgroundImgApi() {
        BackgroundImgApi api = new BackgroundImgApi(new HttpOnNextListener<List<Ads>>() {
            @Override
            public void onNext(List<Ads> ads) {
                // urls and links are filled in the same order, so index i of each belongs to the
                // same ad.
                List<String> urls = new ArrayList<String>();
                List<String> links = new ArrayList<String>();
                for (Ads ad : ads) {
                    urls.add(ad.smallImage);
                    links.add(ad.outLink);
                }
                // Each reply builds a fresh carousel helper, replacing any earlier one, and starts
                // its automatic cycling.
                adViewpagerUtil = new AdViewpagerUtil(activity, banner, urls, links);
                adViewpagerUtil.initVps();
                adViewpagerUtil.startCircle();
            }
        }, activity);
        HttpManager.getInstance().doHttpDeal(api);
    }

    // 获取店铺类型
    private void IndexShopCategoryListApi() {
        IndexShopCategoryListApi api = new IndexShopCategoryListApi(new HttpOnNextListener<List<ShopType>>() {
            @Override
            public void onNext(List<ShopType> shopTypes) {
                // Replaces the category grid with the list from the server.
                shopTypeAdapter.setNewData(shopTypes);
            }
        }, activity);
        HttpManager.getInstance().doHttpDeal(api);
    }

    // 获取商户列表
    private void ShopListApi() {
        // A reply for a page other than the current one is stale (the list was reloaded meanwhile)
        // and is dropped.
        final int page = pageNo;
        ShopListApi api = new ShopListApi(new HttpOnNextListener<List<ShopInfo>>() {
            @Override
            public void onNext(List<ShopInfo> shopInfos) {
                if (page != pageNo) {
                    return;
                }
                // Page 1 replaces the rows; later pages are appended after them.
                if (pageNo == 1) {
                    adapter.setNewData(shopInfos);
                } else {
                    adapter.addData(shopInfos);
                }
                shopList.setVisibility(View.VISIBLE);
                noShop.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                if (page != pageNo) {
                    return;
                }
                // Only a HttpTimeException with code -1 ends the load-more state and, with nothing
                // loaded, shows the no-shop text. Any other failure of a later page gives that page
                // back, so the next load-more asks for it again.
                if (e instanceof HttpTimeException && ((HttpTimeException) e).getCode() == -1) {
                    adapter.loadComplete();
                    if (adapter.getData().size() == 0) {
                        shopList.setVisibility(View.GONE);
                        noShop.setVisibility(View.VISIBLE);
                    }
                } else if (pageNo > 1) {
                    // For example, a failed page 3 sets pageNo to 2 and reopens load-more, so the
                    // next load-more asks for page 3 again.
                    pageNo--;
                    adapter.openLoadMore(7);
                }
                Log.e(TAG, "onError: ", e);
            }
        }, activity);
        // Category 0 and empty search words are sent unchanged. Coordinates come from preferences,
        // and sort and filter come from the fields at the moment of the call; the page is the
        // captured one.
        api.setShopCategoryId(0l);
        api.setSearchWords("");
        api.setLongitude(PreferenceUtil.readStringValue(getActivity(), "longitude"));
        api.setLatitude(PreferenceUtil.readStringValue(getActivity(), "latitude"));
        api.setSynthesisOrderType(synthesisOrderType);
        api.setNearbyOrderType(nearbyOrderType);
        api.setSalesVolumeOrderType(salesVolumeOrderType);
        api.setEdcfuncTags(edcfuncTags);
        api.setPageNo(page);
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * 设置定位地址
     */
    private void setTopAddr(String address) {
        // Shows the address with a location icon on the left and an arrow on the right.
        topAddr.setText(address);
        topAddr.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_addr_ico, 0, R.drawable.top_arrow_ico, 0);
    }

    public void setTopAddr(UserAddress addr) {
        // A chosen saved address replaces the stored coordinates, clears every sort and filter
        // field and reloads from page 1. The tab labels and tab selection are left as they are.
        setTopAddr(addr.getAddress());
        PreferenceUtil.saveStringValue(getActivity(), "longitude", addr.getLongitude());
        PreferenceUtil.saveStringValue(getActivity(), "latitude", addr.getLatitude());
        synthesisOrderType = 0;
        nearbyOrderType = 0;
        salesVolumeOrderType = 0;
        edcfuncTags = "";
        updateShopList();
    }

    public void setTopAddr(LocationInfo locationInfo) {
        setTopAddr(locationInfo.getAddress());
        // The numeric coordinates are stored as strings, built with + "", under the same keys
        // ShopListApi reads.
        PreferenceUtil.saveStringValue(getActivity(), "longitude", locationInfo.getLongitude() + "");
        PreferenceUtil.saveStringValue(getActivity(), "latitude", locationInfo.getLatitude() + "");
        synthesisOrderType = 0;
        nearbyOrderType = 0;
        salesVolumeOrderType = 0;
        edcfuncTags = "";
        updateShopList();
    }

    private void setLocation() {
        // Opens the city table through the DAO factory and publishes it in
        // MineApplication.mCityDao before the location request starts, for the handler's city
        // lookup.
        MineApplication.mCityDao = DaoManagerFactory.getInstance().getDataHelper(CityDao.class, City.class);
        aMapLocation.start(new AMapLocationListener() {
            @Override
            public void onLocationChanged(com.amap.api.location.AMapLocation location) {
                // A null location is ignored and the client keeps running. Any non-null result,
                // success or error, stops and destroys the client, so onResume builds a new one
                // before locating again.
                if (location != null) {
                    // Error code 0 is success: every field is saved under the keys the handler and
                    // ShopListApi read, then SUCCESS is posted. Any other code is only logged.
                    if (location.getErrorCode() == 0) {
                        String address = location.getAddress();
                        String province = location.getProvince();
                        String city = location.getCity();
                        String district = location.getDistrict();
                        String longitude = location.getLongitude() + "";
                        String latitude = location.getLatitude() + "";
                        String accracy = location.getAccuracy() + "";
                        PreferenceUtil.saveStringValue(getActivity(), "longitude", longitude);
                        PreferenceUtil.saveStringValue(getActivity(), "latitude", latitude);
                        PreferenceUtil.saveStringValue(getActivity(), "address", address);
                        PreferenceUtil.saveStringValue(getActivity(), "province", province);
                        PreferenceUtil.saveStringValue(getActivity(), "city", city);
                        PreferenceUtil.saveStringValue(getActivity(), "district", district);
                        PreferenceUtil.saveStringValue(getActivity(), "accracy", accracy);

                        mHandler.sendEmptyMessage(SUCCESS);
                        Log.e("AmapSuccess", location.getAddress() + "," + location.getLongitude() + "," + location.getLatitude());
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                    aMapLocation.stop();
                    aMapLocation.destroy();
                }
            }
        });
    }

    private void getPermissions(final int type) {
        // From Android M on, the six permissions are requested at run time through the base class.
        // Below M the branch calls setLocation at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            performCodeWithPermission("码点餐请求照相机权限及定位权限", new BaseActivity.PermissionCallback() {

                        @Override
                        public void hasPermission() {
                            setLocation();
                        }

                        @Override
                        public void noPermission() {
                            if (type == 1) {
                                mHandler.sendEmptyMessage(CAMERA_FAIL);
                            } else {
                                baseLocation();
                            }
                        }
                    },
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        } else {
            setLocation();
        }
    }

    /**
     * 基础数据
     */
    private void baseLocation() {
        // Writes fixed default coordinates, province, city, district and address under the same
        // keys a real fix uses, then posts SUCCESS, so the screen takes the same path as after a
        // successful fix.
        PreferenceUtil.saveStringValue(getActivity(), "longitude", "120.641956");
        PreferenceUtil.saveStringValue(getActivity(), "latitude", "28.021994");
        PreferenceUtil.saveStringValue(getActivity(), "province", "浙江省");
        PreferenceUtil.saveStringValue(getActivity(), "city", "温州市");
        PreferenceUtil.saveStringValue(getActivity(), "district", "鹿城区");
        PreferenceUtil.saveStringValue(getActivity(), "address", "浙江省温州市鹿城区示例路1号");
        PreferenceUtil.saveStringValue(getActivity(), "accracy", "0.0");
        mHandler.sendEmptyMessage(SUCCESS);
    }

    /**
     * 扫一扫
     */
    public void setCaptureResult(String contents) {
        // For example, "123-5" splits to "123" and "5" and gives shop id 123, while "abc-5" or an
        // empty string throws NumberFormatException and shows the invalid-code toast.
        final String[] split = contents.split("-");
        // The text before the first dash is the shop id; a code without one is no table code.
        final long shopId;
        try {
            shopId = Long.valueOf(split[0]);
        } catch (NumberFormatException e) {
            SCToastUtil.showToast(activity, "无效的桌台二维码");
            return;
        }
        CartDetailApi api = new CartDetailApi(new HttpOnNextListener<Cart>() {
            @Override
            public void onNext(Cart cart) {
                // A non-null message from the cart lookup is used as a trade number and opens that
                // order. Otherwise the shop's goods screen opens with the full scanned code.
                if (cart.getMsg() != null) {
                    Order order = new Order();
                    order.setTradeNo(cart.getMsg());
                    OrderDetailActivity.forIntent(activity, order);
                } else {
                    ShopGoodsActivity.forIntent(activity, shopId, contents);
                }
            }
        }, activity);
        api.setShopId(shopId);
        api.setQrCodeValue(contents);
        HttpManager.getInstance().doHttpDeal(api);
    }
}
