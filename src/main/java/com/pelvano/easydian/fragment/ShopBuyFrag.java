/*
 * Lists the goods the user bought before from one shop and keeps their counts in step with the
 * shop's cart. init reads shopId, registers for cart updates with the shared
 * ShopGoodsActivity.shopManager, sets up the list and fetches the goods. Each reply is appended
 * and then overlaid with the cart. updateCar zeroes every goods and spec count, copies counts and
 * cart-line ids from the cart onto matching goods or specs, then sums spec counts into their
 * goods. Add and subtract taps go to shopManager as cart update or delete requests, and cart
 * changes reported through the registered callback rerun updateCar.
 */
package com.pelvano.easydian.fragment;

import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.adapter.FoodAdapter;
import com.pelvano.easydian.entry.CartDetail;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.entry.MyCartDetail;
import com.pelvano.easydian.entry.Product;
import com.pelvano.easydian.entry.api.BoughtGoodsApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.utils.ShopManager;
import com.pelvano.easydian.views.outsale.AddWidget;
import com.pelvano.ymhttp.exception.HttpTimeException;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShopBuyFrag extends BaseFragment implements AddWidget.OnAddClick {
    @Bind(R.id.buy_list)
    RecyclerView buyList;

    /**
     * The shop whose earlier purchases are listed. It is read from the "shopId" argument in init.
     */
    private long shopId;

    private FoodAdapter foodAdapter;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShopBuyFrag"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopBuyFrag");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_shop_buy;
    }

    @Override
    public void init() {
        // Arguments must be set when the fragment is created, or this line throws. A missing key
        // gives 0.
        shopId = getArguments().getLong("shopId");

        // The shared manager reports cart changes here, and each one reruns updateCar over the
        // goods currently loaded.
        ShopGoodsActivity.shopManager.setBuyCallBack(new ShopManager.BuyCallBack() {
            @Override
            public void updateCarDetail(List<MyCartDetail> myCartDetail) {
                updateCar(myCartDetail);
            }
        });

        // This fragment is handed to the adapter as its AddWidget.OnAddClick, which is how add and
        // subtract taps reach onAddClick and onSubClick.
        foodAdapter = new FoodAdapter(new ArrayList<Food>(), this);
        buyList.setLayoutManager(new LinearLayoutManager(activity));
        buyList.addItemDecoration(new MyDecoration(activity, 0, 1, getResources().getColor(R.color.black_f2)));
        buyList.setAdapter(foodAdapter);
        buyList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int i) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                Food item = foodAdapter.getItem(i);
                switch (view.getId()) {
                    case R.id.goods_image:
                    case R.id.info_linear:
                        // Goods without specs open the detail view with their position and the
                        // whole list. Goods with specs open the spec chooser instead, which the
                        // spec button always does.
                        if (item.getProductList().size() == 0) {
                            ShopGoodsActivity.shopManager.foodDetail(view, i, foodAdapter.getData());
                        } else {
                            ShopGoodsActivity.shopManager.foodSpec(view, item);
                        }
                        break;
                    case R.id.select_spec:
                        ShopGoodsActivity.shopManager.foodSpec(view, item);
                        break;
                }
            }
        });

        BoughtGoodsApi();
    }

    /**
     * Either argument may be null, and each non-null one is sent. A food is a goods without specs,
     * sent with product id 0 and an empty spec text. A cartDetail carries its own product and
     * spec. Each is sent with its current count as the cart quantity.
     */
    @Override
    public void onAddClick(View view, Food food, CartDetail cartDetail) {
        if (food != null) {
            ShopGoodsActivity.shopManager.UpdateToCartApi(0, food.getGoodsId(), "", food.getCount(), food.getShoppingCartDetailId(), 1, food.getGoodsCategoryId(), food.getGoodsImage(), food.getGoodsName(), food.getRetailPrice(), food.getFoodBoxPrice());
        }
        if (cartDetail != null) {
            ShopGoodsActivity.shopManager.UpdateToCartApi(cartDetail.getProductId(), cartDetail.getGoodsId(), cartDetail.getSpecDesc(), cartDetail.getBuyCount(), cartDetail.getShoppingCartDetailId(), 1, cartDetail.getGoodsCategoryId(), cartDetail.getGoodsImage(), cartDetail.getGoodsName(), cartDetail.getPrice(), cartDetail.getFoodBoxPrice());
        }
    }

    /**
     * A count of zero or below deletes the cart line by its id instead of updating it. Otherwise
     * the count is sent just as on add.
     */
    @Override
    public void onSubClick(Food food, CartDetail cartDetail) {
        if (food != null) {
            if (food.getCount() <= 0) {
                ShopGoodsActivity.shopManager.DelToCartApi(food.getShoppingCartDetailId(), 0, 2);
            } else {
                ShopGoodsActivity.shopManager.UpdateToCartApi(0, food.getGoodsId(), "", food.getCount(), food.getShoppingCartDetailId(), 1, food.getGoodsCategoryId(), food.getGoodsImage(), food.getGoodsName(), food.getRetailPrice(), food.getFoodBoxPrice());
            }
        }
        if (cartDetail != null) {
            if (cartDetail.getBuyCount() <= 0) {
                ShopGoodsActivity.shopManager.DelToCartApi(cartDetail.getShoppingCartDetailId(), 0, 2);
            } else {
                ShopGoodsActivity.shopManager.UpdateToCartApi(cartDetail.getProductId(), cartDetail.getGoodsId(), cartDetail.getSpecDesc(), cartDetail.getBuyCount(), cartDetail.getShoppingCartDetailId(), 1, cartDetail.getGoodsCategoryId(), cartDetail.getGoodsImage(), cartDetail.getGoodsName(), cartDetail.getPrice(), cartDetail.getFoodBoxPrice());
            }
        }
    }

    private void BoughtGoodsApi() {
        BoughtGoodsApi api = new BoughtGoodsApi(new HttpOnNextListener<List<Food>>() {
            @Override
            public void onNext(List<Food> foodList) {
                // The bought goods are appended, then overlaid with the cart the manager has
                // stored, so their counts show at once.
                foodAdapter.addData(foodList);
                updateCar(ShopGoodsActivity.shopManager.getMyCartDetailDb().getMyCartDetailList());
            }

            @Override
            public void onError(Throwable e) {
                // Only code -1 ends the load-more state; any other error leaves the list as it is.
                if (e instanceof HttpTimeException && ((HttpTimeException) e).getCode() == -1) {
                    foodAdapter.loadComplete();
                }
            }
        }, activity);
        api.setShopId(shopId);
        HttpManager.getInstance().doHttpDeal(api);
    }

    //更新购物车列表
    private void updateCar(List<MyCartDetail> myCartDetailList) {
        // While the manager's bottom sheet is expanded, the list is also redrawn before the
        // recount. It is always redrawn at the end.
        if (ShopGoodsActivity.shopManager.getBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
            foodAdapter.notifyDataSetChanged();
        }
        // Everything is zeroed first, so goods that left the cart drop to 0 instead of keeping old
        // counts and cart ids.
        for (Food food : foodAdapter.getData()) {
            food.setCount(0);
            food.setShoppingCartDetailId(0);
            for (Product product : food.getProductList()) {
                product.setCount(0);
                product.setShoppingCartDetailId(0);
            }
        }

        // Cart lines match goods by goodsId, and spec goods by productId as well. A line whose
        // product matches no spec changes nothing.
        for (MyCartDetail myCartDetail : myCartDetailList) {
            for (Food food : foodAdapter.getData()) {
                if (food.getGoodsId() == myCartDetail.getGoodsId()) {
                    if (food.getProductList().size() > 0) {
                        for (Product product : food.getProductList()) {
                            if (product.getProductId() == myCartDetail.getProductId()) {
                                product.setCount(myCartDetail.getBuyCount());
                                product.setShoppingCartDetailId(myCartDetail.getShoppingCartDetailId());
                            }
                        }
                    } else {
                        food.setCount(myCartDetail.getBuyCount());
                        food.setShoppingCartDetailId(myCartDetail.getShoppingCartDetailId());
                    }
                }
            }
        }

        // Spec goods take the sum of their specs' counts. For example, specs at 2 and 3 give the
        // goods 5, while goods with no cart lines stay at 0.
        for (Food food : foodAdapter.getData()) {
            if (food.getProductList().size() > 0) {
                int count = 0;
                for (Product product : food.getProductList()) {
                    count += product.getCount();
                }
                food.setCount(count);
            }
        }

        foodAdapter.notifyDataSetChanged();

    }
}
