/*
 * Shows the cart of one shop as an order to confirm, in take-out mode (orderType 3) or eat-in mode
 * (orderType 5), and submits it. init reads the shop data from the intent extras and picks the
 * starting mode by whether a QR value was passed. Every mode switch goes through setType and
 * CartDetailApi, which fetch or reuse the cart and call updateUI to rebuild the item JSON and the
 * total. In take-out mode the user's addresses are ranked by distance to the passed coordinates,
 * and the nearest one inside sendScope is chosen. Paying validates the input, submits the order,
 * empties the cart and then opens the payment screen.
 */
package com.pelvano.easydian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.OrderFoodAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.Cart;
import com.pelvano.easydian.entry.CartDetail;
import com.pelvano.easydian.entry.CartUser;
import com.pelvano.easydian.entry.OrderTrade;
import com.pelvano.easydian.entry.Table;
import com.pelvano.easydian.entry.UserAddress;
import com.pelvano.easydian.entry.api.CartDetailApi;
import com.pelvano.easydian.entry.api.DelToCartApi;
import com.pelvano.easydian.entry.api.MyAddressListApi;
import com.pelvano.easydian.entry.api.SubOrderApi;
import com.pelvano.easydian.entry.api.ToContinueApi;
import com.pelvano.easydian.fragment.OrderListFrag;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.views.text.SuperTextView;
import com.pelvano.easydian.windows.SelectNumPW;
import com.pelvano.ymhttp.DisplayUtils;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;
import com.pelvano.ymhttp.utils.SCToastUtil;
import com.pelvano.ymhttp.views.MyRecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends BaseActivity {

    private static final String TAG = "SubmitOrderActivity";
    @Bind(R.id.tvTakeOutFood)
    SuperTextView outText;
    @Bind(R.id.tvGoToShop)
    SuperTextView tvGoToShop;
    @Bind(R.id.tvAddressOrTable)
    TextView tvAddressOrTable;
    @Bind(R.id.person_num)
    TextView personNum;
    @Bind(R.id.shop_name)
    TextView shopNameText;
    @Bind(R.id.food_list)
    MyRecyclerView foodList;
    @Bind(R.id.total_price)
    TextView totalPrice;
    @Bind(R.id.order_remark)
    EditText orderRemark;
    @Bind(R.id.delivery_time)
    TextView deliveryTime;
    @Bind(R.id.pay_price)
    TextView payPrice;
    @Bind(R.id.meals_num)
    TextView mealsNumText;
    @Bind(R.id.llDeliveryMoney)
    LinearLayout llDeliveryMoney;
    @Bind(R.id.distribution)
    TextView distribution;
    @Bind(R.id.delivery_linear)
    LinearLayout deliveryLinear;
    @Bind(R.id.pay_order)
    TextView payOrder;
    /**
     * Sent with the cart request and with the order.
     */
    private long shopId;
    /**
     * An empty value means no table was scanned; it makes init start in take-out mode and makes
     * check() refuse an eat-in order.
     */
    private String qrCodeValue="";
    private String shopName = "";
    /**
     * Stays null until an address is picked by hand in onActivityResult or chosen automatically in
     * MyAddressListApi; check() requires it for take-out.
     */
    private UserAddress userAddress = null;
    /**
     * Cached cart, reused across mode switches; setting it to null forces CartDetailApi to fetch
     * it again.
     */
    private Cart mCart;
    private OrderFoodAdapter adapter;
    /**
     * Taken from the last cart shown and used by DelToCartApi to empty that cart.
     */
    private long shoppingCartId;
    private double payMoney = 0.00;
    // 3 = take-out, 5 = eat in the shop
    private int orderType = 3;
    private String productData = "";
    private int mealsNum = 0;
    /**
     * Added to payMoney only in take-out mode.
     */
    private double distributionPrice = 0.00;
    /**
     * Point that address distances are measured from; an empty latitude skips the whole distance
     * step.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Delivery radius in kilometres, compared against distances in metres.
     */
    private int sendScope = 0;

    /**
     * The activity is started for a result, so the caller receives the code set in
     * onActivityResult.
     */
    public static void forIntent(RxAppCompatActivity activity, long shopId, String shopName, String qrCodeValue, double distributionPrice, String latitude, String longitude,
                                 int sendScope) {
        Intent intent = new Intent(activity, PlaceOrderActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("qrCodeValue", qrCodeValue);
        intent.putExtra("distributionPrice", distributionPrice);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("sendScope", sendScope);
        activity.startActivityForResult(intent, MineApplication.SUBMIT_ORDER);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_place_order;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with the calls in onPause under the same TAG.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is registered in init; nulling it after unregistering keeps a second
        // onDestroy from unregistering it again.
        if (updateCartReReceiver != null) {
            unregisterReceiver(updateCartReReceiver);
            updateCartReReceiver = null;
        }
    }

    @Override
    public void init() {
        // Missing numeric extras fall back to 0, which makes sendScope 0 and so rules out any
        // automatic address pick.
        shopId = getIntent().getLongExtra("shopId", 0);
        shopName = getIntent().getStringExtra("shopName");
        qrCodeValue = getIntent().getStringExtra("qrCodeValue");
        distributionPrice = getIntent().getDoubleExtra("distributionPrice", 0.00);
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        sendScope = getIntent().getIntExtra("sendScope", 0);
        updateCartReReceiver = new UpdateCartReReceiver();
        registerReceiver(updateCartReReceiver,new IntentFilter("updateCart"));
        shopNameText.setText(shopName);
        shopNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grey_arrow, 0);
        // The delivery fee is shown once here; it is added to the total only in updateUI.
        distribution.setText(getStrPrice(this, (float) distributionPrice));

        adapter = new OrderFoodAdapter(new ArrayList<>());
        foodList.setAdapter(adapter);
        foodList.setLayoutManager(new LinearLayoutManager(this));
        foodList.addItemDecoration(new MyDecoration(this, 0, DisplayUtils.dip2px(this,15), getResources().getColor(R.color
                        .white)));
        // No scanned table means take-out. Otherwise the activity starts in eat-in mode, and
        // onViewClicked is called directly with the tab view as if it had been tapped.
        if (this.qrCodeValue.isEmpty()) {
            onViewClicked(outText);
        } else {
            onViewClicked(tvGoToShop);
        }
    }

    /**
     * Marks the tab for the current orderType as selected, writes the address or table text and
     * then loads or reuses the cart, so orderType must be set before the call.
     */
    private void setType(String addressText) {
        outText.setSelected(this.orderType == 3);
        tvGoToShop.setSelected(this.orderType == 5);
        tvGoToShop.setSolid(orderType == 5 ? getResources().getColor(R.color.white) : getResources().getColor(R
                .color.red_ff));
        tvAddressOrTable.setText(addressText);
        tvAddressOrTable.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_arrow, 0);
        // The cart is loaded after the text is set, so for eat-in updateUI replaces the empty text
        // with the table name.
        CartDetailApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MineApplication.ADDRESS_MANAGER && resultCode == 1) {
            // A hand-picked address replaces any address chosen automatically, and
            // MyAddressListApi keeps it afterwards.
            userAddress = (UserAddress) data.getSerializableExtra("userAddress");
            tvAddressOrTable.setText(userAddress.getAddress() + " " + userAddress.getDoorNum());
            tvAddressOrTable.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_arrow, 0);
        } else if (requestCode == MineApplication.ORDER_DETAIL && (resultCode == 1 || resultCode == 10)) {
            OrderListFrag.newInstance().isFirst = true;
            OrderListFrag.newInstance().updateOrderList();
            setResult(1);
            finish();
        }
    }

    @OnClick({R.id.shop_name, R.id.tvTakeOutFood, R.id.tvGoToShop, R.id.tvAddressOrTable, R.id.person_num, R.id.pay_order, R.id.delivery_time, R.id.update_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shop_name:
                finish();
                break;
            // setType writes the held address, or the prompt when there is none. The address
            // request answers later and fills the prompt with the nearest address.
            case R.id.tvTakeOutFood:
                orderType=3;
                llDeliveryMoney.setVisibility(View.VISIBLE);
                deliveryLinear.setVisibility(View.VISIBLE);
                // The submit button text differs by mode; both modes still go through check() and
                // SubOrderApi.
                payOrder.setText("去支付");
                setType(userAddress == null ? "选择外卖地址" : userAddress.getAddress() + " " + userAddress.getDoorNum());
                MyAddressListApi();
                break;
            case R.id.tvGoToShop:
                orderType=5;
                llDeliveryMoney.setVisibility(View.GONE);
                deliveryLinear.setVisibility(View.GONE);
                payOrder.setText("下单");
                setType("");
                break;
            case R.id.tvAddressOrTable:
                // Only take-out opens the address picker; in eat-in mode this row shows the table
                // and a tap does nothing.
                if (this.orderType == 3) {
                    AddressGroupActivity.forIntent(this,latitude,longitude,sendScope);
                }
                break;
            case R.id.person_num:
                // The picked number overrides the count of cart users until the next updateUI
                // resets it.
                new SelectNumPW(this, view, new SelectNumPW.CallBack() {
                    @Override
                    public void sure(int number) {
                        mealsNum = number;
                        personNum.setText(mealsNum + "人");
                        mealsNumText.setText("用餐人数"+ mealsNum + "人");

                    }
                });
                break;
            case R.id.pay_order:
                // Nothing is sent when check() fails; it has already shown the reason as a toast.
                if (check()) SubOrderApi();
                break;
            // The held cart is dropped, so the cart is fetched again with the changes made
            // elsewhere.
            case R.id.update_car:
                mCart = null;
                CartDetailApi();
                break;
        }
    }

    private void MyAddressListApi() {
        MyAddressListApi api = new MyAddressListApi(new HttpOnNextListener<List<UserAddress>>() {

            @Override
            public void onNext(List<UserAddress> data) {
                //获取定位的地址，并判断是否属于外送范围
                if(!latitude.isEmpty()){
                    for (UserAddress address:data){
                        // calculateLineDistance gives the straight-line distance in metres, which
                        // is stored on each address for the sort below.
                        LatLng latLng1=new LatLng(Double.valueOf(address.getLatitude()),Double.valueOf(address.getLongitude()));
                        LatLng latLng2=new LatLng(Double.valueOf(latitude),Double.valueOf(longitude));
                        float distance=AMapUtils.calculateLineDistance(latLng1,latLng2);
                        address.setDistance(distance);
                    }

                    // The list is sorted in ascending order of distance, so the nearest address
                    // comes first.
                    Collections.sort(data, new Comparator<UserAddress>() {
                        @Override
                        public int compare(UserAddress o1, UserAddress o2) {
                            return (int) (o1.getDistance()-o2.getDistance());
                        }
                    });
                    // sendScope is compared as kilometres: sendScope 3 allows up to 3000 m. An
                    // address already held, e.g. picked by hand, is kept.
                    if(userAddress == null && !data.isEmpty() && data.get(0).getDistance()<sendScope*1000){
                        userAddress = data.get(0);
                        tvAddressOrTable.setText(userAddress.getAddress() + " " + userAddress.getDoorNum());
                        tvAddressOrTable.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_arrow, 0);
                    }

                }
            }
        }, this);

        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * Only modes 3 and 5 are checked; any other orderType passes.
     */
    private boolean check() {
        if (orderType == 3) {
            if (userAddress == null) {
                SCToastUtil.showToast(this, "您还未选择外卖地址");
                return false;
            }
        } else if (orderType == 5) {
            if (qrCodeValue.isEmpty()) {
                SCToastUtil.showToast(this, "请扫一扫桌面二维码");
                return false;
            }
        }

        return true;
    }

    /**
     * The cart is requested when mCart is empty and then kept; update_car empties it. The QR value
     * is sent only in eat-in mode.
     * A held cart in eat-in mode with no table name first goes through toContinue().
     */
    private void CartDetailApi() {
        if (mCart == null) {
            CartDetailApi api = new CartDetailApi(new HttpOnNextListener<Cart>() {
                @Override
                public void onNext(Cart cart) {
                    mCart = cart;
                    // The answer may arrive after a mode switch; updateUI reads orderType as it
                    // stands at that moment.
                    updateUI();
                }
            }, this);
            api.setShopId(shopId);
            api.setQrCodeValue(orderType == 3 ? "" : qrCodeValue);
            api.setDialogTitle("正在加载菜单信息...");
            HttpManager.getInstance().doHttpDeal(api);
        } else if (orderType == 3 || mCart.getTableName() != null) {
            updateUI();
        } else {
            toContinue();
        }
    }

    /**
     * Asks for the table that belongs to the scanned QR value, writes its name into the held cart
     * and redraws. For example, a cart fetched in take-out mode has no table name, so switching to
     * eat-in lands here.
     */
    private void toContinue() {
        ToContinueApi toContinueApi = new ToContinueApi(new HttpOnNextListener<Table>() {
            @Override
            public void onNext(Table table) {
                mCart.setTableName(table.getTableName());
                updateUI();
            }
        }, this);
        toContinueApi.setQrCodeValue(qrCodeValue);
        HttpManager.getInstance().doHttpDeal(toContinueApi);
    }

    /**
     * Fills the list from the cart users and rebuilds productData and payMoney from every cart
     * detail.
     */
    private void updateUI() {
        adapter.setNewData(mCart.getShoppingCartUser());
        adapter.setOrderCategory(orderType);
        if (orderType == 5) {
            tvAddressOrTable.setText("桌号：" + mCart.getTableName());
            tvAddressOrTable.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_arrow, 0);
        }
        shoppingCartId = mCart.getShoppingCartId();
        // Each cart user counts as one diner.
        mealsNum = mCart.getShoppingCartUser().size();
        personNum.setText(mealsNum+"人");
        mealsNumText.setText("用餐人数"+ mealsNum + "人");
        // Both totals are reset because updateUI runs again on every mode switch and cart reload.
        payMoney = 0.00;
        productData = "";
        try {
            // The local array shadows the field; the field is only set after the loop completes,
            // so on a JSONException it stays empty.
            JSONArray productData = new JSONArray();
            for (CartUser cartUser : mCart.getShoppingCartUser()) {
                for (CartDetail cartDetail : cartUser.getDetail()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("goodsId", cartDetail.getGoodsId());
                    jsonObject.put("productId", cartDetail.getProductId());
                    jsonObject.put("buyCount", cartDetail.getBuyCount());
                    jsonObject.put("specDesc", cartDetail.getSpecDesc());
                    productData.put(jsonObject);

                    if (orderType == 3) {
                        // Take-out adds the food box price for each unit. For example, a price of
                        // 12, box price 1 and count 2 give 24 + 2 = 26.
                        payMoney += (cartDetail.getPrice() * cartDetail.getBuyCount()) + (cartDetail.getFoodBoxPrice() * cartDetail.getBuyCount());
                    } else if (orderType == 5) {
                        payMoney += cartDetail.getPrice() * cartDetail.getBuyCount();
                    }
                }
            }
            this.productData = productData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (orderType == 3) {
            // Continuing the example, a delivery fee of 5 makes the take-out total 31, while the
            // same item in eat-in mode totals 24.
            payMoney += distributionPrice;
        }
        totalPrice.setText(getStrPrice(this, (float) payMoney));
        DecimalFormat df = new DecimalFormat("#.##");
        // "#.##" drops trailing zeros, so 31.5 shows as ￥31.5 and 26.0 shows as ￥26.
        payPrice.setText("￥"+df.format(payMoney));
    }

    private void SubOrderApi() {
        SubOrderApi api = new SubOrderApi(new HttpOnNextListener<OrderTrade>() {
            @Override
            public void onNext(OrderTrade data) {
                // Kept so that the DelToCartApi callback can pass on the trade number after the
                // cart is emptied.
                httpOrderTrade = data;
                DelToCartApi();
            }
        }, this);
        api.setShopId(shopId);
        api.setQrCodeValue(orderType == 3 ? "" : qrCodeValue);
        // check() has already required a non-null userAddress in take-out mode; eat-in sends
        // address id 0.
        api.setUserAddressId(orderType == 3 ? userAddress.getUserAddressId() : 0);
        // Sends the same two-decimal rounding of payMoney that is shown in payPrice, formatted with
        // a '.' separator whatever the locale, so Double.valueOf can read it.
        api.setPayMoney(Double.valueOf(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(payMoney)));
        api.setProductData(productData);
        api.setOrderCategory(orderType);
        api.setMealsNum(mealsNum);
        // The delivery time is sent as the text currently shown in its view.
        api.setBuyerMark(orderRemark.getText().toString());
        api.setDeliveryTime(deliveryTime.getText().toString());
        HttpManager.getInstance().doHttpDeal(api);
    }

    OrderTrade httpOrderTrade;

    /**
     * Sends detail id 0 with setEmpty 1 for the whole cart. Only after that succeeds does it close
     * this screen and open the payment screen with the trade number.
     */
    public void DelToCartApi() {
        DelToCartApi api = new DelToCartApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                finish();
                PayChooseActivity.forIntent(PlaceOrderActivity.this, httpOrderTrade.getTradeNo());
            }
        }, this);
        api.setShoppingCartId(shoppingCartId);
        api.setShoppingCartDetailId(0);
        api.setSetEmpty(1);
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * Created in init and set back to null in onDestroy after unregistering.
     */
    private UpdateCartReReceiver updateCartReReceiver;
    /**
     * On an "updateCart" broadcast this only shows a toast. The cart is fetched again only when
     * the user taps update_car.
     */
    private class UpdateCartReReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SCToastUtil.showToast(PlaceOrderActivity.this,"请更新购物车");
        }
    }
}
