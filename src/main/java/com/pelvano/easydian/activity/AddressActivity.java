/*
 * Lets the user add a new delivery address or edit an existing one, depending on whether the
 * launching intent carries an address. init fills the form from that address, or else from stored
 * location preferences. Tapping the address field opens MapActivity, and its result replaces the
 * coordinates and the address text. Submit runs check, then sends an add or update request through
 * HttpManager. On success the activity finishes with result 1 for an add, or with result 2 and the
 * edited address for an update.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.UserAddress;
import com.pelvano.easydian.entry.api.AddAddressApi;
import com.pelvano.easydian.entry.api.UpdateAddressApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.PreferenceUtil;
import com.pelvano.ymhttp.utils.SCToastUtil;

/**
 * 添加编辑收货地址
 */
public class AddressActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.user_name)
    EditText userName;
    @Bind(R.id.sex_male)
    TextView sexMale;
    @Bind(R.id.sex_female)
    TextView sexFemale;
    @Bind(R.id.user_phone)
    EditText userPhone;
    @Bind(R.id.user_address)
    TextView userAddress;
    @Bind(R.id.user_room)
    EditText userRoom;
    @Bind(R.id.submit)
    TextView submit;
    /**
     * Null in add mode and the edited address in edit mode; submit and the update callback both
     * depend on this.
     */
    private UserAddress address;
    /**
     * Coordinates are kept as strings and sent with either request; they come from the address,
     * the preferences or the map result.
     */
    private String longitude;
    private String latitude;
    /**
     * The toggles set 1 for male and 0 for female. It starts at 1 when adding; init takes the
     * edited address's own value.
     */
    private int sex = 1;

    /**
     * Starts this screen for a result under EDIT_ADDRESS; passing null leaves out the extra, so
     * init finds no address and enters add mode.
     */
    public static void forIntent(RxAppCompatActivity activity, UserAddress address) {
        Intent intent = new Intent(activity, AddressActivity.class);
        if (address != null)
            intent.putExtra("userAddress", address);
        activity.startActivityForResult(intent, MineApplication.EDIT_ADDRESS);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Both add and edit mode report to analytics under the same page name,
        // EditAddressActivity.
        MobclickAgent.onPageStart("EditAddressActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("EditAddressActivity");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_address;
    }

    @Override
    public void init() {
        // A missing extra gives null here, which selects add mode for the titles, the prefill and
        // submit.
        address = (UserAddress) getIntent().getSerializableExtra("userAddress");
        title.setText(address == null ? "添加地址" : "修改地址");
        submit.setText(address == null ? "确认添加" : "确认修改");
        if (address != null) {
            sex = address.getSex();
            userName.setText(address.getName());
            userPhone.setText(address.getPhone());
            userAddress.setText(address.getAddress());
            userRoom.setText(address.getDoorNum());
            longitude = address.getLongitude();
            latitude = address.getLatitude();
        } else {
            // Removes every occurrence of the stored province, city and district text from the
            // stored address, so the field shows only what remains.
            userAddress.setText(PreferenceUtil.readStringValue(this, "address").replace(PreferenceUtil.readStringValue(this, "province"), "").replace(PreferenceUtil.readStringValue(this, "city"), "").replace(PreferenceUtil.readStringValue(this, "district"), ""));
            longitude = PreferenceUtil.readStringValue(this, "longitude");
            latitude = PreferenceUtil.readStringValue(this, "latitude");
        }
        // Preselected to agree with the sex value: 1 when adding, the address's own when editing.
        sexMale.setSelected(sex == 1);
        sexFemale.setSelected(sex == 0);
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast: name, phone present,
     * phone matching PHONE_NUMBER_REG in full (String.matches), address, then door number.
     */
    private boolean check() {
        if (TextUtils.isEmpty(userName.getText().toString())) {
            SCToastUtil.showToast(this, "请填写联系人姓名");
            return false;
        }
        if (TextUtils.isEmpty(userPhone.getText().toString())) {
            SCToastUtil.showToast(this, "请填写联系人手机号");
            return false;
        }
        if (!userPhone.getText().toString().matches(MineApplication.PHONE_NUMBER_REG)) {
            SCToastUtil.showToast(this, "手机号错误");
            return false;
        }
        if (TextUtils.isEmpty(userAddress.getText().toString())) {
            SCToastUtil.showToast(this, "请填写收货地址");
            return false;
        }
        if (TextUtils.isEmpty(userRoom.getText().toString())) {
            SCToastUtil.showToast(this, "请填写门牌号");
            return false;
        }
        return true;
    }

    /**
     * The sex toggles keep the two views mutually exclusive and update sex; submit sends a request
     * only when check passes.
     */
    @OnClick({R.id.sex_male, R.id.sex_female, R.id.submit, R.id.user_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sex_male:
                sexMale.setSelected(true);
                sexFemale.setSelected(false);
                sex = 1;
                break;
            case R.id.sex_female:
                sexMale.setSelected(false);
                sexFemale.setSelected(true);
                sex = 0;
                break;
            case R.id.submit:
                if (check())
                    if (address == null)
                        AddAddressApi();
                    else
                        UpdateAddressApi();
                break;
            case R.id.user_address:
                // Hands MapActivity the current coordinates; its answer arrives in
                // onActivityResult.
                MapActivity.forIntent(this, longitude, latitude);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a MAP request that returns result 1 is applied; any other result code leaves the
        // form unchanged.
        if (requestCode == MineApplication.MAP && resultCode == 1) {
            // data is read without a null check, so a result of 1 must carry an intent.
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            userAddress.setText(data.getStringExtra("address"));
        }
    }

    /**
     * Builds the add request from the form text, coordinates and sex as they stand when submit is
     * tapped.
     */
    private void AddAddressApi() {
        AddAddressApi addAddressApi = new AddAddressApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                SCToastUtil.showToast(context, "地址添加成功");
                // Result 1 tells the caller an address was added; no data is attached.
                setResult(1);
                finish();
            }
        }, this);
        addAddressApi.setName(userName.getText().toString());
        addAddressApi.setAddress(userAddress.getText().toString());
        addAddressApi.setDoorNum(userRoom.getText().toString());
        addAddressApi.setPhone(userPhone.getText().toString());
        addAddressApi.setLatitude(latitude);
        addAddressApi.setLongitude(longitude);
        addAddressApi.setSex(sex);
        HttpManager.getInstance().doHttpDeal(addAddressApi);
    }

    /**
     * Sends the same fields as an add plus the existing address's id, so address must be non-null,
     * which the submit branch ensures.
     */
    private void UpdateAddressApi() {
        UpdateAddressApi updateAddressApi = new UpdateAddressApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                SCToastUtil.showToast(context, "地址修改成功");
                // Only after the server accepts the update, this re-reads the views into the
                // address object, then returns that object as the userAddress extra with result 2.
                address.setName(userName.getText().toString());
                address.setAddress(userAddress.getText().toString());
                address.setDoorNum(userRoom.getText().toString());
                address.setPhone(userPhone.getText().toString());
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                address.setSex(sex);
                Intent intent = new Intent();
                intent.putExtra("userAddress", address);
                setResult(2, intent);
                finish();
            }
        }, this);
        updateAddressApi.setUserAddressId(address.getUserAddressId());
        updateAddressApi.setName(userName.getText().toString());
        updateAddressApi.setAddress(userAddress.getText().toString());
        updateAddressApi.setDoorNum(userRoom.getText().toString());
        updateAddressApi.setPhone(userPhone.getText().toString());
        updateAddressApi.setLatitude(latitude);
        updateAddressApi.setLongitude(longitude);
        updateAddressApi.setSex(sex);
        HttpManager.getInstance().doHttpDeal(updateAddressApi);
    }
}
