/*
 * Shows a shop's hot goods and keeps their cart counts in step with the shared cart. init reads
 * the shop id, registers a callback with the static ShopGoodsActivity.shopManager, sets up the
 * list with a FoodAdapter that reports plus and minus taps back to this fragment, and then loads
 * the goods through HotGoodsApi. Taps on goods open a spec picker or a detail view. Plus and minus
 * taps become cart update or delete calls on that same manager. When the manager reports the cart,
 * updateCar rebuilds every count on the loaded goods from the cart entries.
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
import com.pelvano.easydian.entry.api.HotGoodsApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.utils.ShopManager;
import com.pelvano.easydian.views.outsale.AddWidget;
import com.pelvano.ymhttp.exception.HttpTimeException;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShopHotFrag extends BaseFragment implements AddWidget.OnAddClick {
    @Bind(R.id.hot_list)
    RecyclerView hotList;

    private long shopId;
    private FoodAdapter foodAdapter;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShopHotFrag");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopHotFrag");
    }

    @Override
    public void init() {
        shopId = getArguments().getLong("shopId");

        // The callback is held by the static shopManager, so ShopGoodsActivity.shopManager must
        // already exist when init runs. Cart changes reach this list only through updateCar.
        ShopGoodsActivity.shopManager.setHotCallBack(new ShopManager.HotCallBack() {
            @Override
            public void updateCarDetail(List<MyCartDetail> myCartDetailList) {
                updateCar(myCartDetailList);
            }
        });

        // This fragment is passed as the AddWidget.OnAddClick handler for the adapter's rows.
        foodAdapter = new FoodAdapter(new ArrayList<Food>(), this);
        hotList.setLayoutManager(new LinearLayoutManager(activity));
        hotList.addItemDecoration(new MyDecoration(activity, 0, 1, getResources().getColor(R.color.black_f2)));
        hotList.setAdapter(foodAdapter);
        hotList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final Food food = foodAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.select_spec: //默认规格选择
                        ShopGoodsActivity.shopManager.foodSpec(view, food);
                        break;
                    case R.id.goods_image: //商品图/商品信息
                    case R.id.info_linear: //商品图/商品信息
                        // Goods without product variants open the detail view, which gets the
                        // position and the full adapter list. Goods with variants open the spec
                        // picker instead, the same as the select_spec button does.
                        if (food.getProductList().size() == 0) {
                            ShopGoodsActivity.shopManager.foodDetail(view, position, foodAdapter.getData());
                        } else {
                            ShopGoodsActivity.shopManager.foodSpec(view, food);
                        }
                        break;
                }
            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        HotGoodsApi();
    }

    /**
     * A tap can carry a plain good, a cart entry or both, and each non-null one sends its own
     * update. A plain good is sent with product id 0 and an empty spec text, while a cart entry
     * sends its own product id and spec.
     */
    @Override
    public void onAddClick(View v, Food food, CartDetail cartDetail) {
        if (food != null) {
            ShopGoodsActivity.shopManager.UpdateToCartApi(0, food.getGoodsId(), "", food.getCount(), food.getShoppingCartDetailId(), 1,
                    food.getGoodsCategoryId(), food.getGoodsImage(), food.getGoodsName(), food.getRetailPrice(), food.getFoodBoxPrice());
        }
        if (cartDetail != null) {
            ShopGoodsActivity.shopManager.UpdateToCartApi(cartDetail.getProductId(), cartDetail.getGoodsId(), cartDetail.getSpecDesc(), cartDetail.getBuyCount(),
                    cartDetail.getShoppingCartDetailId(), 1, cartDetail.getGoodsCategoryId(), cartDetail.getGoodsImage(),
                    cartDetail.getGoodsName(), cartDetail.getPrice(), cartDetail.getFoodBoxPrice());
        }
    }

    @Override
    public void onSubClick(Food food, CartDetail cartDetail) {
        if (food != null) {
            if (food.getCount() <= 0) { //数量小于等于0，删除购物车
                ShopGoodsActivity.shopManager.DelToCartApi(food.getShoppingCartDetailId(), 0, 2
                );
            } else {
                ShopGoodsActivity.shopManager.UpdateToCartApi(0, food.getGoodsId(), "", food.getCount(), food.getShoppingCartDetailId(), 1,
                        food.getGoodsCategoryId(), food.getGoodsImage(), food.getGoodsName(), food.getRetailPrice(), food.getFoodBoxPrice());
            }
        }
        if (cartDetail != null) {
            if (cartDetail.getBuyCount() <= 0) { //数量小于等于0，删除购物车
                ShopGoodsActivity.shopManager.DelToCartApi(cartDetail.getShoppingCartDetailId(), 0, 2
                );
            } else {
                ShopGoodsActivity.shopManager.UpdateToCartApi(cartDetail.getProductId(), cartDetail.getGoodsId(), cartDetail.getSpecDesc(), cartDetail.getBuyCount(),
                        cartDetail.getShoppingCartDetailId(), 1, cartDetail.getGoodsCategoryId(), cartDetail.getGoodsImage(),
                        cartDetail.getGoodsName(), cartDetail.getPrice(), cartDetail.getFoodBoxPrice());
            }
        }
    }

    /**
     * 推荐商品
     */
    private void HotGoodsApi() {
        // The reply is appended to whatever the adapter already holds; this request sends no page
        // number.
        HotGoodsApi hotGoodsApi = new HotGoodsApi(new HttpOnNextListener<List<Food>>() {
            @Override
            public void onNext(List<Food> foodList) {

                foodAdapter.addData(foodList);
            }

            @Override
            public void onError(Throwable e) {
                // Only an HttpTimeException with code -1 leads to loadComplete; any other error
                // leaves the list unchanged.
                if (e instanceof HttpTimeException) {
                    HttpTimeException httpTimeException = (HttpTimeException)e;
                    if (httpTimeException.getCode() == -1) {
                        foodAdapter.loadComplete();
                    }
                }
            }
        },activity);
        hotGoodsApi.setShopId(shopId);
        HttpManager.getInstance().doHttpDeal(hotGoodsApi);

    }
    /**
     * 更新购物车列表
     */
    private void updateCar(List<MyCartDetail> myCartDetailList){
        if (ShopGoodsActivity.shopManager.getBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED){
            foodAdapter.notifyDataSetChanged();
        }
        //清空购物车数量
        for (Food food : foodAdapter.getData()) {
            food.setCount(0);
            food.setShoppingCartDetailId(0);
            for (Product product:food.getProductList()){
                product.setCount(0);
                product.setShoppingCartDetailId(0);
            }
        }
        //判断更新数据
        for (MyCartDetail cartDetail:myCartDetailList){
            for (Food food:foodAdapter.getData()){
                // An entry matches a good by goods id. For goods with variants it is then matched
                // to a variant by product id; for plain goods the count and cart detail id go
                // straight onto the good. If two entries share the goods id of a plain good, the
                // later one wins.
                if (food.getGoodsId() == cartDetail.getGoodsId()){
                    if(food.getProductList().size()>0){
                        for (Product product:food.getProductList()){
                            if (product.getProductId() == cartDetail.getProductId()){
                                product.setCount(cartDetail.getBuyCount());
                                product.setShoppingCartDetailId(cartDetail.getShoppingCartDetailId());
                            }
                        }
                    }else {
                        food.setCount(cartDetail.getBuyCount());
                        food.setShoppingCartDetailId(cartDetail.getShoppingCartDetailId());
                    }
                }
            }
        }
        // A good with variants shows the sum of its variants' counts; for example, variants
        // holding 2 and 3 give the good a count of 5.
        for (Food food:foodAdapter.getData()){
            if (food.getProductList().size()>0){
                int count = 0;
                for (Product product:food.getProductList()){
                    count +=product.getCount();
                }
                food.setCount(count);
            }
        }
        // One refresh after all three passes redraws the rebuilt counts.
        foodAdapter.notifyDataSetChanged();
    }
    @Override
    public int getLayoutRes() {
        return R.layout.frag_shop_hot;
    }
}
