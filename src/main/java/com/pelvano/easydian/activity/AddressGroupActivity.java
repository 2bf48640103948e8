/*
 * Shows the user's saved delivery addresses and lets the caller pick one that lies within the
 * merchant's delivery range. The starting screen passes a position and a range through forIntent.
 * init builds the list and loads it from the server, and each loaded address gets its
 * straight-line distance to that position in kilometres. Tapping an in-range row returns that
 * address with result code 1. Delete asks for confirmation before calling the delete API, while
 * edit and add open AddressActivity, whose results come back through onActivityResult to reload or
 * patch the list.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.AddressMAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.UserAddress;
import com.pelvano.easydian.entry.api.DelAddressApi;
import com.pelvano.easydian.entry.api.MyAddressListApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.windows.TextPW;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;
import com.pelvano.ymhttp.utils.SCToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 地址列表
 */

public class AddressGroupActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.address_list)
    RecyclerView addressList;

    /**
     * Adapter over the loaded addresses; the delete and edit paths also change its data list
     * directly.
     */
    private AddressMAdapter adapter;
    /**
     * Row index of the last child button click, recorded before the edit screen opens so that an
     * address returned with result code 2 replaces the same row.
     */
    private int _position = 0;

    /**
     * Reference latitude and longitude as strings from the intent; an empty latitude turns off
     * distance calculation both on load and after an edit.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Range compared with distances in kilometres, so a sendScope of 3 accepts addresses up to 3
     * km away.
     */
    private int sendScope = 0;

    public static void forIntent(RxAppCompatActivity activity, String latitude,
                                 String longitude, int sendScope) {
        Intent intent = new Intent(activity, AddressGroupActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("sendScope", sendScope);
        // The picked address comes back to the caller under request code ADDRESS_MANAGER.
        activity.startActivityForResult(intent, MineApplication.ADDRESS_MANAGER);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AddressManagerActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("AddressManagerActivity");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_address_group;
    }

    @Override
    public void init() {
        title.setText("地址列表");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        sendScope = getIntent().getIntExtra("sendScope", 0);
        // sendScope is also handed to the adapter, together with an empty list that
        // MyAddressListApi fills later.
        adapter = new AddressMAdapter(new ArrayList<UserAddress>(), sendScope);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(adapter);
        addressList.addItemDecoration(new MyDecoration(this,
                0, 1, getResources().getColor(R.color.background)));
        addressList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserAddress address = AddressGroupActivity.this.adapter.getItem(position);
                // Distances are in kilometres, so an address 2350 m away has distance 2.35 and is
                // accepted with sendScope 3 but rejected with sendScope 2.
                if (address.getDistance() <= sendScope) {
                    Intent intent = new Intent();
                    intent.putExtra("userAddress", address);
                    // Result code 1 with the serialized address is what the starting screen
                    // receives as a selection.
                    setResult(1, intent);
                    finish();
                } else {
                    SCToastUtil.showToast(AddressGroupActivity.this,
                            "已超出商家配送范围，请重新选择配送地址");
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter qadapter, View view, int position) {
                final UserAddress userAddress = AddressGroupActivity.this.adapter.getItem(position);
                // Stored on every child click, delete included, so the most recent click decides
                // which row onActivityResult replaces.
                _position = position;
                switch (view.getId()) {
                    case R.id.delete:
                        new TextPW(AddressGroupActivity.this, view,
                                "删除地址", "是否删除该地址？", new TextPW.CallBack() {
                            @Override
                            public void sure() {
                                // The delete request is sent only after the user confirms in the
                                // popup.
                                DelAddressApi(userAddress.getUserAddressId());
                            }
                        });
                        break;
                    case R.id.edit:
                        AddressActivity.forIntent(AddressGroupActivity.this, userAddress);
                        break;
                }
            }
        });
        MyAddressListApi();
    }

    @OnClick(R.id.add_linear)
    public void onViewClicked() {
        // Passing null instead of an address opens AddressActivity with no address to edit.
        AddressActivity.forIntent(this, null);
    }

    /**
     * 我的地址列表信息
     */
    private void MyAddressListApi() {
        MyAddressListApi myAddressListApi = new MyAddressListApi(new HttpOnNextListener<List<UserAddress>>() {
            @Override
            public void onNext(List<UserAddress> list) {
                // Without a reference position, the distances are left as the server data set
                // them.
                if (!latitude.isEmpty()) {
                    for (UserAddress address : list) {
                        float distance = AMapUtils.calculateLineDistance(
                                // 参数是 LatLng 类型，所以需经纬度都是 double 型数据
                                new LatLng(Double.valueOf(address.getLatitude()),
                                        Double.valueOf(address.getLongitude())),
                                new LatLng(Double.valueOf(latitude),
                                        Double.valueOf(longitude))
                        ) / 1000f;
                        address.setDistance(distance);
                    }
                }
                // Replaces the adapter's data with the fetched list, distances included.
                adapter.setNewData(list);
            }
        }, this);
        HttpManager.getInstance().doHttpDeal(myAddressListApi);
    }


    /**
     * 删除地址
     */
    private void DelAddressApi(final long userAddressId) {
        DelAddressApi delAddressApi = new DelAddressApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                SCToastUtil.showToast(context, "删除成功.");
                // On success only the local copy is updated instead of reloading: the first
                // address with the deleted id is removed through the iterator, and the loop stops
                // there.
                Iterator<UserAddress> iterator = adapter.getData().iterator();
                while (iterator.hasNext()) {
                    UserAddress address = iterator.next();
                    if (address.getUserAddressId() == userAddressId) {
                        iterator.remove();
                        break;
                    }
                }
                // A full refresh, because the removed row's position is not kept.
                adapter.notifyDataSetChanged();
            }
        }, this);
        // The id must be set on the API object before it is sent.
        delAddressApi.setUserAddressId(userAddressId);
        HttpManager.getInstance().doHttpDeal(delAddressApi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the editor triggers a full reload. setResult(3) tells this screen's
        // caller that the addresses changed, even if the user later backs out.
        if (requestCode == MineApplication.EDIT_ADDRESS && resultCode == 1) {
            setResult(3);
            MyAddressListApi();
        } else if (requestCode == MineApplication.EDIT_ADDRESS && resultCode == 2) {
            setResult(3);
            UserAddress address = (UserAddress) data.getSerializableExtra("userAddress");
            // The edit may have moved the address on the map, so its distance is measured again
            // as the list does.
            if (!latitude.isEmpty()) {
                address.setDistance(AMapUtils.calculateLineDistance(
                        new LatLng(Double.valueOf(address.getLatitude()), Double.valueOf(address.getLongitude())),
                        new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))) / 1000f);
            }
            // The edited address replaces the row at _position in place and only that row is
            // redrawn, so no reload is needed.
            adapter.getData().set(_position, address);
            adapter.notifyItemChanged(_position);
        }
    }
}
