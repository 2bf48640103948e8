/*
 * Shows a shop's goods with a category list beside a goods list, and keeps the two lists and the
 * cart counts in step. init builds the adapters and wires both lists; the load then runs as a
 * chain: categories first, then the goods of each category one request at a time through getType,
 * and finally the cart through the shared ShopGoodsActivity.shopManager. The manager reports cart
 * contents back through the OutCallBack registered in initView, and updateCar maps them onto the
 * goods and category badges. Tapping a category scrolls the goods list, and scrolling the goods
 * list updates the sticky header and the selected category. setShopId must be called before init,
 * because both requests read shopId.
 */
package com.pelvano.easydian.fragment;

import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.ShopGoodsActivity;
import com.pelvano.easydian.adapter.FoodAdapter;
import com.pelvano.easydian.adapter.FoodTypeAdapter;
import com.pelvano.easydian.entry.CartDetail;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.entry.FoodType;
import com.pelvano.easydian.entry.MyCartDetail;
import com.pelvano.easydian.entry.Product;
import com.pelvano.easydian.entry.api.GoodsCategoryListApi;
import com.pelvano.easydian.entry.api.GoodsListApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.utils.ShopManager;
import com.pelvano.easydian.views.outsale.AddWidget;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.MyDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopOutFrag extends BaseFragment implements AddWidget.OnAddClick {
    @Bind(R.id.type_list)
    RecyclerView typeList;
    @Bind(R.id.food_list)
    RecyclerView foodList;
    @Bind(R.id.stick_header)
    View stickHeader;
    @Bind(R.id.type_name)
    TextView typeName;
    private FoodTypeAdapter typeAdapter;
    private FoodAdapter foodAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set by moveToPosition when the target lay below the visible rows; the next onScrolled clears
     * it and finishes moving the target to the top.
     */
    private boolean move;
    private long shopId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    @Override
    public void init() {
        // Adapters are only built when absent, so a repeated init keeps the data they already
        // hold.
        if (typeAdapter == null) {
            typeAdapter = new FoodTypeAdapter(new ArrayList<FoodType>(), typeList);
        }
        if (foodAdapter == null) {
            // Passes this, which implements AddWidget.OnAddClick, so add and subtract taps reach
            // onAddClick and onSubClick.
            foodAdapter = new FoodAdapter(new ArrayList<Food>(), this);
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShopOutFrag");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopOutFrag");
    }

    private void initView() {
        // Cart changes reported by the shared manager come back here and are redrawn through
        // updateCar.
        ShopGoodsActivity.shopManager.setOutCallBack(new ShopManager.OutCallBack() {
            @Override
            public void updateCarDetail(List<MyCartDetail> data) {
                updateCar(data);
            }
        });
        typeList.setLayoutManager(new LinearLayoutManager(activity));
        typeList.addItemDecoration(new MyDecoration(activity, 0, 1, getResources().getColor(R.color.black_f2)));
        typeList.setAdapter(typeAdapter);
        typeList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A category tap is ignored while the food list is still moving.
                if (foodList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // fromClick marks the selection as coming from a tap; any touch on the goods
                    // list clears it again.
                    typeAdapter.fromClick = true;
                    typeAdapter.setIndex(position);
                    // The tapped view's tag holds the category name, which is matched against the
                    // name GoodsListApi stamps on each food. Example: if the first category has 3
                    // foods, tapping the second one finds index 3.
                    String keyName = view.getTag().toString();
                    for (int i = 0; i < foodAdapter.getData().size(); i++) {
                        if (foodAdapter.getData().get(i).getGoodsCategoryName().equals(keyName)) {
                            index = i;
                            moveToPosition(index);
                            break;
                        }
                    }
                }
            }
        });
        GoodsCategoryListApi();
        linearLayoutManager = new LinearLayoutManager(activity);
        foodList.setLayoutManager(linearLayoutManager);
        foodList.addItemDecoration(new MyDecoration(activity, 0, 1, getResources().getColor(R.color.black_f2)));
        foodList.setAdapter(foodAdapter);
        foodList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Food food = foodAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.goods_image:
                    case R.id.info_linear:
                        // Goods without products open the detail view, while goods with products
                        // open the spec chooser.
                        if (food.getProductList().size() == 0) {
                            ShopGoodsActivity.shopManager.foodDetail(view, position, foodAdapter.getData());
                        } else {
                            ShopGoodsActivity.shopManager.foodSpec(view, food);
                        }
                        break;
                    case R.id.select_spec:
                        ShopGoodsActivity.shopManager.foodSpec(view, food);
                        break;
                }
            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        foodList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                typeAdapter.fromClick = false;
                // Returning false leaves the touch to the RecyclerView, so scrolling still works.
                return false;
            }
        });
        foodList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Second step of moveToPosition: scrollToPosition only brought the target into
                // view, so it is now aligned to the top. Example: index 20 with first visible 15
                // gives n = 5; if child 5's top is 300, the list scrolls by 300.
                if (move) {
                    move = false;
                    int n = index - linearLayoutManager.findFirstVisibleItemPosition();
                    // Guards against the target not being laid out among the current children.
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                } else {
                    // The item found 5px below the list's top, at the horizontal middle of the
                    // header's width, gives the current category through its content description.
                    View view = recyclerView.findChildViewUnder(stickHeader.getMeasuredWidth() / 2, 5);
                    if (view != null && view.getContentDescription() != null) {
                        typeName.setText(String.valueOf(view.getContentDescription()));
                        typeAdapter.setType(String.valueOf(view.getContentDescription()));
                    }
                    // Probes the item just below the header's bottom edge. For tag 2 with a
                    // positive top, the header moves by top minus header height. Example: header
                    // height 40 and child top 25 give -15, so the next item pushes the header up
                    // 15px. Otherwise it is reset to 0.
                    int dealY = stickHeader.getMeasuredHeight() + 1;
                    View stickChild = recyclerView.findChildViewUnder(stickHeader.getMeasuredWidth() / 2, dealY);
                    if (stickChild != null && stickChild.getTag() != null) {
                        // The tag must be an Integer here, or the cast throws.
                        int tag = (int) stickChild.getTag();
                        int dis = stickChild.getTop() - stickHeader.getMeasuredHeight();
                        if (tag == 2) {
                            if (stickChild.getTop() > 0) {
                                stickHeader.setTranslationY(dis);
                            } else {
                                stickHeader.setTranslationY(0);
                            }
                        } else if (tag == 3) {
                            stickHeader.setTranslationY(0);
                        }
                    }
                }
            }
        });
    }

    private void GoodsCategoryListApi() {
        GoodsCategoryListApi api = new GoodsCategoryListApi(new HttpOnNextListener<List<FoodType>>() {
            @Override
            public void onNext(List<FoodType> foodTypeList) {
                // foodTypes feeds the getType chain, while setNewData shows the same list. With an
                // empty list, getType goes straight to the cart request.
                foodTypes.addAll(foodTypeList);
                typeAdapter.setNewData(foodTypeList);
                if (!foodTypeList.isEmpty()) {
                    typeName.setText(foodTypeList.get(0).getCategoryName());
                }
                getType();
            }
        }, activity);
        api.setShopId(shopId);
        HttpManager.getInstance().doHttpDeal(api);
    }

    private void GoodsListApi(final FoodType foodType, int hotSale) {
        GoodsListApi api = new GoodsListApi(new HttpOnNextListener<List<Food>>() {
            @Override
            public void onNext(List<Food> foodList) {
                for (Food food : foodList) {
                    // Stamps the category name on each food so a category tap can find the first
                    // food of that category.
                    food.setGoodsCategoryName(foodType.getCategoryName());
                }
                // Appends to the list; because only one request runs at a time, the goods stay in
                // category order.
                foodAdapter.addData(foodList);
                getType();
            }

            @Override
            public void onError(Throwable e) {
                // Code -1 (no goods) or any other failure moves on to the next category, so later
                // categories and the cart still load.
                getType();
            }
        }, activity);
        api.setShopId(shopId);
        api.setGoodsCategoryId(foodType.getGoodsCategoryId());
        api.setHotSale(hotSale);
        HttpManager.getInstance().doHttpDeal(api);
    }

    private List<FoodType> foodTypes = new ArrayList<>();
    private int typeIndex = 0;

    // Loads the goods of each category one after another, then the cart
    private void getType() {
        // Each goods callback, success or error, calls getType again, so only one goods request is
        // in flight at a time. Example: with 3 categories, the calls at typeIndex 0, 1 and 2
        // request goods, and the fourth call ends the list.
        if (typeIndex < foodTypes.size()) {
            GoodsListApi(foodTypes.get(typeIndex), -1);
            typeIndex++;
        } else {
            foodAdapter.loadComplete();
            // The cart is fetched only after all goods are loaded, so updateCar can map cart lines
            // onto loaded foods.
            ShopGoodsActivity.shopManager.CartDetailApi(false);
        }
    }

    private int index;//记录目标项位置
    /**
     * Picks one of three scroll cases from the visible range. Example: with rows 4 to 10 visible,
     * n = 2 jumps straight to the row; n = 7 scrolls by the top of child 3; n = 15 jumps and sets
     * move for the alignment in onScrolled.
     */
    private void moveToPosition(int n) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            foodList.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = foodList.getChildAt(n - firstItem).getTop();
            foodList.scrollBy(0, top);
        } else {
            foodList.scrollToPosition(n);
            move = true;
        }
    }

    @Override
    public void onAddClick(View view, Food food, CartDetail cartDetail) {
        if (food != null) {
            // A plain food is sent with product id 0 and an empty spec description; the
            // cart-detail branch below sends its own product id and spec instead.
            ShopGoodsActivity.shopManager.UpdateToCartApi(0, food.getGoodsId(), "", food.getCount(), food.getShoppingCartDetailId(), 1, food.getGoodsCategoryId(), food.getGoodsImage(), food.getGoodsName(), food.getRetailPrice(), food.getFoodBoxPrice());
        }
        if (cartDetail != null) {
            ShopGoodsActivity.shopManager.UpdateToCartApi(cartDetail.getProductId(), cartDetail.getGoodsId(), cartDetail.getSpecDesc(), cartDetail.getBuyCount(), cartDetail.getShoppingCartDetailId(), 1, cartDetail.getGoodsCategoryId(), cartDetail.getGoodsImage(), cartDetail.getGoodsName(), cartDetail.getPrice(), cartDetail.getFoodBoxPrice());

        }
    }

    @Override
    public void onSubClick(Food food, CartDetail cartDetail) {
        if (food != null) {
            // A count of zero or less deletes the cart line by its detail id instead of updating
            // it.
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

    private void updateCar(List<MyCartDetail> data) {
        // Maps each category id to the total buy count of its cart lines.
        HashMap<Long, Integer> badges = new HashMap<>();
        if (ShopGoodsActivity.shopManager.getBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
            foodAdapter.notifyDataSetChanged();
        }
        // Every count and detail id is reset first, so goods removed from the cart show zero.
        for (Food food : foodAdapter.getData()) {
            food.setCount(0);
            food.setShoppingCartDetailId(0);
            for (Product product : food.getProductList()) {
                product.setCount(0);
                product.setShoppingCartDetailId(0);
            }
        }
        for (MyCartDetail cartDetail : data) {
            if (badges.containsKey(cartDetail.getGoodsCategoryId())) {
                // Example: two cart lines in the same category with counts 2 and 3 give a badge of
                // 5.
                badges.put(cartDetail.getGoodsCategoryId(), badges.get(cartDetail.getGoodsCategoryId()) + cartDetail.getBuyCount());
            } else {
                badges.put(cartDetail.getGoodsCategoryId(), cartDetail.getBuyCount());
            }
            for (Food food : foodAdapter.getData()) {
                // Lines are matched by goods id, and for goods with products also by product id;
                // the count goes on the product, not on the food.
                if (food.getGoodsId() == cartDetail.getGoodsId()) {
                    if (food.getProductList().size() > 0) {
                        for (Product product : food.getProductList()) {
                            if (product.getProductId() == cartDetail.getProductId()) {
                                product.setCount(cartDetail.getBuyCount());
                                product.setShoppingCartDetailId(cartDetail.getShoppingCartDetailId());
                            }
                        }
                    } else {
                        food.setCount(cartDetail.getBuyCount());
                        food.setShoppingCartDetailId(cartDetail.getShoppingCartDetailId());
                    }
                }
            }
        }
        for (Food food : foodAdapter.getData()) {
            // Foods with products show the sum of their product counts. Example: products at 2 and
            // 1 give 3.
            if (food.getProductList().size() > 0) {
                int count = 0;
                for (Product product : food.getProductList()) {
                    count += product.getCount();
                }
                food.setCount(count);
            }
        }
        foodAdapter.notifyDataSetChanged();
        typeAdapter.updateBadge(badges);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_shop_out;
    }
}
