/*
 * Shows one shop's menu and cart. init reads the shop id and QR code value from the launching
 * intent, builds the single-page menu pager, the bottom-sheet cart list and the shared
 * ShopManager, then requests shop detail. When detail arrives, onNext sets the minimum order price
 * and delivery text on the cart bar and fills the header views. Cart reloads go through
 * shopManager on resume, on a returned activity result and from the clear-cart confirm. A
 * broadcast receiver is registered in init and removed in onDestroy.
 */
package com.pelvano.easydian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.pelvano.easydian.R;
import com.pelvano.easydian.adapter.CarAdapter;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.db.MyCartDetailDb;
import com.pelvano.easydian.entry.CartDetail;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.entry.ShopInfo;
import com.pelvano.easydian.entry.api.ShopDetailApi;
import com.pelvano.easydian.fragment.ShopOutFrag;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.utils.ShopManager;
import com.pelvano.easydian.views.outsale.AddWidget;
import com.pelvano.easydian.views.outsale.ShopCarView;
import com.pelvano.easydian.windows.TextPW;
import com.pelvano.ymhttp.DisplayUtils;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.GlideRoundTransform;
import com.pelvano.ymhttp.utils.MyDecoration;
import com.pelvano.ymhttp.utils.SCToastUtil;

import io.realm.Realm;

import java.util.ArrayList;

public class ShopGoodsActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.child_view)
    ViewPager childView;

    @Bind(R.id.car_recyclerview)
    RecyclerView carRecView;

    @Bind(R.id.car_container)
    LinearLayout carContainer;

    @Bind(R.id.black_view)
    View blackView;

    @Bind(R.id.shop_bg)
    ImageView shopBg;
    @Bind(R.id.shop_src)
    ImageView shopSrc;
    @Bind(R.id.shop_logo)
    ImageView shopLogo;
    @Bind(R.id.shop_name)
    TextView shopName;
    @Bind(R.id.shop_info)
    TextView shopInfoText;
    @Bind(R.id.shop_notice)
    TextView shopNotice;

    private ShopOutFrag shopOutFrag;
    private CarAdapter carAdapter;
    private BottomSheetBehavior behavior;
    private ShopCarView carView;
    private long shopId;
    /**
     * Minimum cart total before checkout. It starts at 20 and is replaced once shop detail loads,
     * either by the shop's send price or by 0 when a QR code value is present.
     */
    private float maxPrice = 20;

    /**
     * Public and static, and reassigned by every init. updateCar, clearCar and onActivityResult
     * all call through it.
     */
    public static ShopManager shopManager;
    private UpdateCartReReceiver updateCartReReceiver;
    private String qrCodeValue = "";
    private ShopInfo shop;
    private MyCartDetailDb myCartDetailDb;

    /**
     * Launch helper that puts the shop id and QR code value into the extras that init reads back.
     */
    public static void forIntent(RxAppCompatActivity activity, long id, String code) {
        Intent intent = new Intent(activity, ShopGoodsActivity.class);
        intent.putExtra("shopId", id);
        intent.putExtra("qrCodeValue", code);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_shop_goods;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart every time the screen comes to the foreground. shopManager must already
        // have been set by init for this call.
        updateCar(null);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shopOutFrag = null;
        // Unregisters only if init registered a receiver, then clears the reference.
        if (updateCartReReceiver != null) {
            unregisterReceiver(updateCartReReceiver);
            updateCartReReceiver = null;
        }
        myCartDetailDb = null;
    }

    @Override
    public void init() {
        title.setText("店铺详情");
        carView = (ShopCarView) findViewById(R.id.car_view);
        // A missing shopId extra gives 0. qrCodeValue stays null if its extra is absent.
        shopId = getIntent().getLongExtra("shopId", 0);
        qrCodeValue = getIntent().getStringExtra("qrCodeValue");
        shopOutFrag = new ShopOutFrag();
        shopOutFrag.setShopId(shopId);
        // Listens for the "updateCart" action until onDestroy removes the receiver.
        updateCartReReceiver = new UpdateCartReReceiver();
        registerReceiver(updateCartReReceiver, new IntentFilter("updateCart"));
        myCartDetailDb = new MyCartDetailDb(Realm.getDefaultInstance());
        // The pager has exactly one page, the menu fragment. The null return in getItem is never
        // reached because getCount is 1.
        childView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return shopOutFrag;
                }
                return null;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "菜单";
                }
                return "";
            }
        });

        childView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Add and subtract taps inside the cart sheet are forwarded to shopOutFrag's own handlers.
        carAdapter = new CarAdapter(new ArrayList<>(), new AddWidget.OnAddClick() {
            @Override
            public void onAddClick(View view, Food food, CartDetail cartDetail) {
                shopOutFrag.onAddClick(view, food, cartDetail);
            }

            @Override
            public void onSubClick(Food food, CartDetail cartDetail) {
                shopOutFrag.onSubClick(food, cartDetail);
            }
        });
        // The cart container is driven as a bottom sheet. carView receives the behavior, the
        // dimming blackView and the adapter.
        behavior = BottomSheetBehavior.from(carContainer);
        carView.setBehavior(behavior, blackView, carAdapter);
        carRecView.setLayoutManager(new LinearLayoutManager(this));
        carRecView.addItemDecoration(new MyDecoration(this, 0, DisplayUtils.dip2px(this, 15), getResources().getColor(R.color.white)));
        carRecView.setAdapter(carAdapter);

        // Sizes the banner from the screen width. For a W of 1080, width is 1080 and height is
        // (int)(1080 * 0.24074075f) = 260. shopSrc gets the same params object, so both banner
        // views share one size.
        ViewGroup.LayoutParams layoutParams = shopBg.getLayoutParams();
        layoutParams.width = MineApplication.W;
        layoutParams.height = (int) (MineApplication.W * 0.24074075f);
        shopBg.setLayoutParams(layoutParams);
        shopSrc.setLayoutParams(layoutParams);
        // The logo is square, with both sides W * 0.16666667f, which is 180 for a width of 1080.
        ViewGroup.LayoutParams layoutParams1 = shopLogo.getLayoutParams();
        layoutParams1.width = (int) (MineApplication.W * 0.16666667f);
        layoutParams1.height = (int) (MineApplication.W * 0.16666667f);
        shopLogo.setLayoutParams(layoutParams1);
        // Built only after the adapter, behavior and carView exist, since it takes all of them. It
        // must exist before any cart call such as updateCar.
        shopManager = new ShopManager(ShopGoodsActivity.this, carAdapter, behavior, carView, shopId, qrCodeValue, myCartDetailDb);

        // The detail request runs last, so onNext can rely on carView and shopManager being set.
        ShopDetailApi();
    }

    private void ShopDetailApi() {
        ShopDetailApi api = new ShopDetailApi(new HttpOnNextListener<ShopInfo>() {
            @Override
            public void onNext(ShopInfo shopInfo) {
                // shop is set first because goAccount and onViewClicked do nothing while it is
                // null.
                shop = shopInfo;
                // Without a QR code value, the shop's send price becomes the minimum; a
                // distribution price of 3 shows "另需配送费¥3.0元". With a QR code value, the minimum is
                // 0 and no fee text is shown.
                if (qrCodeValue.isEmpty()) {
                    maxPrice = (float) shopInfo.getToSendPrice();
                    carView.setDistribution(String.format("另需配送费¥%.1f元", shopInfo.getDistributionPrice()));
                } else {
                    maxPrice = 0;
                    carView.setDistribution("");
                }
                carView.setMaxPrice(maxPrice);
                // While no cart is loaded, the badge and the amount are reset to zero.
                if (shopManager.getCart() == null) {
                    carView.showBadge(0);
                    carView.updateAmount(0.0f);
                }
                initView();
            }
        }, this);
        api.setShopId(shopId);
        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * Called only from onNext, after shop has been set.
     */
    private void initView() {
        // An empty logo falls back to a local drawable. Otherwise the URL has "YM0000" replaced
        // before loading, and GlideRoundTransform rounds the corners.
        Glide.with(this)
                .load(shop.getShopLogo().isEmpty() ? R.drawable.impty_ico : shop.getShopLogo().replace("YM0000", "430X430"))
                .transform(new GlideRoundTransform(this, 5))
                .into(shopLogo);
        Glide.with(this)
                .load(shop.getBannerImage())
                .into(shopBg);
        // shopSrc is hidden when the shop has no banner image.
        shopSrc.setVisibility(shop.getBannerImage().isEmpty() ? View.GONE : View.VISIBLE);
        shopName.setText(shop.getShopName());
        shopName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shop_name_arrow, 0);
        shopInfoText.setText("评分 " + shop.getShopScore() + "   月售" + shop.getMonthlySales() + "份");
        // An empty notice shows a default text instead.
        shopNotice.setText(shop.getShopNotice().isEmpty() ? "店家很忙，没空写公告！" : shop.getShopNotice());
    }

    /**
     * Nothing happens while the total is 0 or shop detail has not arrived. With maxPrice 20, a
     * total of 15 gets the minimum toast and 25 goes on to the business check. When maxPrice is 0,
     * every positive total passes the minimum.
     */
    public void goAccount(View v) {
        if (carView.getNowPrice() != 0 && shop != null) {
            if (carView.getNowPrice() < maxPrice && carView.getNowPrice() >= 0) {
                SCToastUtil.showToast(this, "抱歉，您的订单还未满足配送价格，请继续下单");
            } else if (shop.getIsBusiness() == 0) {
                SCToastUtil.showToast(this, "抱歉，该店铺未营业");
            } else {
                // Reached only once the total meets maxPrice and the shop is open. Order details
                // taken from shop detail go to PlaceOrderActivity, and then carView.click() is
                // called.
                PlaceOrderActivity.forIntent(this, shopId, shop.getShopName(), qrCodeValue,
                        shop.getDistributionPrice(), shop.getLatitude(), shop.getLongitude(),
                        shop.getSendScope());
                carView.click();
            }
        }
    }

    public void clearCar(View v) {
        // Shows a confirm popup. Only its sure callback asks shopManager to delete cart items.
        new TextPW(this, v, "清空购物车", "清空购物车", new TextPW.CallBack() {
            @Override
            public void sure() {
                shopManager.DelToCartApi(0, 1, 2);
            }
        });
    }

    public void updateCar(View v) {
        shopManager.CartDetailApi(false);
    }

    /**
     * Both cases read shop, so taps do nothing until shop detail has loaded.
     */
    @OnClick({R.id.shop_name, R.id.tvShare})
    public void onViewClicked(View view) {
        if (shop == null) return;
        switch (view.getId()) {
            case R.id.shop_name:
                ShopActivity.forIntent(this, shop);
                break;
            case R.id.tvShare:
                shareWxSmallProgram();
                break;
        }
    }

    private void shareWxSmallProgram() {
        // Builds a mini-program share from shop detail: the shop logo as thumbnail, or a bundled
        // icon when the logo is null or empty, the shop name as title, and a page path carrying
        // the shop id.
        UMMin min = new UMMin("https://shop.example/#/shop?shopId=" + shop.getShopId()); //兼容低版本的网页链接,请求为不是小程序的用户打开的页面
// 小程序消息封面图片
        if (shop.getShopLogo() != null && !shop.getShopLogo().equals("")) {
            min.setThumb(new UMImage(this, shop.getShopLogo()));
        } else {
            min.setThumb(new UMImage(this, R.drawable.small_program_share_icon));

        }

// 小程序消息title
        min.setTitle(shop.getShopName());
// 小程序消息描述
        min.setDescription("码点餐");
//小程序页面路径
        min.setPath("pages/shop/shop?shopId=" + shop.getShopId());
// 小程序原始id,在微信平台查询
        min.setUserName("YOUR_MINI_PROGRAM_ID");
        // Sends the share to the WeChat platform only.
        new ShareAction(ShopGoodsActivity.this).withMedia(min)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An order-submit result of 1 reloads the cart with false, and request code 2 with result
        // 1 reloads it with true. Any other result leaves the cart as it is.
        if (requestCode == MineApplication.SUBMIT_ORDER && resultCode == 1) {
            shopManager.CartDetailApi(false);
        }else if (requestCode == 2 && resultCode == 1){
            shopManager.CartDetailApi(true);
        }
    }

    //更新购物车
    private class UpdateCartReReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every "updateCart" broadcast shows a toast and asks carView to refresh the cart.
            SCToastUtil.showToast(ShopGoodsActivity.this, "请更新购物车");
            carView.updateCar();
        }
    }
}
