/*
 * Keeps a shop's shared shopping cart in step across the server, a local MyCartDetailDb and the
 * CarAdapter's user list, and redraws the cart bar. Dish edits from the detail and spec popups go
 * to the server through UpdateToCartApi or DelToCartApi. Each response patches the database row
 * and the adapter entry, then either refreshes totals (types 1 and 2) or sends the next queued
 * spec product (types 3 and 4). CartDetailApi reloads the whole cart, sets the shoppingCartId that
 * later requests carry, and either rebuilds the local copy or replays the last stored request.
 * updateCar totals the database rows and pushes them to the cart view and any registered
 * callbacks.
 */
package com.pelvano.easydian.utils;

import android.app.ProgressDialog;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.activity.BaseActivity;
import com.pelvano.easydian.adapter.CarAdapter;
import com.pelvano.easydian.db.MyCartDetailDb;
import com.pelvano.easydian.entry.Cart;
import com.pelvano.easydian.entry.CartDetail;
import com.pelvano.easydian.entry.CartUser;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.entry.MyCartDetail;
import com.pelvano.easydian.entry.Product;
import com.pelvano.easydian.entry.api.CartDetailApi;
import com.pelvano.easydian.entry.api.DelToCartApi;
import com.pelvano.easydian.entry.api.UpdateToCartApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.views.outsale.AddWidget;
import com.pelvano.easydian.views.outsale.ShopCarView;
import com.pelvano.easydian.windows.FoodDetailPW;
import com.pelvano.easydian.windows.FoodSpecPW;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopManager {
    /**
     * Cart from the latest CartDetailApi response; while it is null, an update response reloads
     * the cart instead of patching it.
     */
    private Cart mCart;

    private String qrCodeValue = "";
    private long shopId;
    /**
     * Sent with every update and delete request; it stays 0 until cartDetail copies it from a
     * loaded cart.
     */
    private long shoppingCartId = 0;
    private double mPrice;
    /**
     * Type of the latest request. It starts at 1, so a first plain CartDetailApi load ends in
     * updateCar, and cartDetail(true) uses it to pick which request to replay.
     */
    private int mRequestType = 1;
    private String mGoodsImage = "";
    private String mGoodsName = "";
    private Food mFood;

    /**
     * Position in productList of the next spec product to send; updateProduct moves it forward one
     * request at a time.
     */
    private int proIndex = 0;
    private List<Product> productList = new ArrayList<>();
    private BuyCallBack buyCallBack;
    private HotCallBack hotCallBack;

    public BottomSheetBehavior getBehavior() {
        return behavior;
    }

    /**
     * When set, each of the three callback types gets the same row list from updateCar after every
     * refresh.
     */
    public interface BuyCallBack{
        void updateCarDetail(List<MyCartDetail> list);
    }

    public interface HotCallBack{
        void updateCarDetail(List<MyCartDetail> list);
    }

    public interface OutCallBack{
        void updateCarDetail(List<MyCartDetail> list);
    }

    private OutCallBack outCallBack;

    public void setOutCallBack(OutCallBack outCallBack) {
        this.outCallBack = outCallBack;
    }

    public void setHotCallBack(HotCallBack hotCallBack) {
        this.hotCallBack = hotCallBack;
    }

    public void setBuyCallBack(BuyCallBack buyCallBack) {
        this.buyCallBack = buyCallBack;
    }

    public Cart getCart() {
        return mCart;
    }

    public MyCartDetailDb getMyCartDetailDb() {
        return myCartDetailDb;
    }

    private MyCartDetailDb myCartDetailDb;

    /**
     * Created once in the constructor; foodSpec shows it, and the last step of updateProduct
     * dismisses it.
     */
    private ProgressDialog pd;
    private RxAppCompatActivity activity;
    private ShopCarView carView;
    private BottomSheetBehavior behavior;
    private CarAdapter carAdapter;

    public ShopManager(RxAppCompatActivity activity, CarAdapter adapter, BottomSheetBehavior behavior, ShopCarView carView, long shopId, String qrCodeValue, MyCartDetailDb myCartDetailDb) {
        this.activity = activity;
        this.carAdapter = adapter;
        this.behavior = behavior;
        this.carView = carView;
        this.shopId = shopId;
        this.qrCodeValue = qrCodeValue;
        this.myCartDetailDb = myCartDetailDb;
        pd = new ProgressDialog(activity);
        pd.setMessage("正在更新购物车...");
    }

    public void setQrCodeValue(String qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
    }

    /**
     * 商品详情点菜、删菜
     */
    public void foodDetail(View anchor, int position, List<Food> list){
        // Plus and minus clicks in the popup send the count the Food currently holds, as a plain
        // dish with product id 0 and an empty spec; the close callback opens the spec popup for
        // the given food.
        new FoodDetailPW(activity, anchor, list, position, new AddWidget.OnAddClick() {
            @Override
            public void onAddClick(View view, Food food, CartDetail detail) {
                UpdateToCartApi(0,food.getGoodsId(),"",
                        food.getCount(),food.getShoppingCartDetailId(),
                        1,food.getGoodsCategoryId(),
                        food.getGoodsImage(),food.getGoodsName(),food.getRetailPrice(),food.getFoodBoxPrice());
            }

            @Override
            public void onSubClick(Food food, CartDetail detail) {
                // A count of 0 or less deletes the cart row (type 2); any other count is sent as
                // an update (type 1).
                if (food.getCount() <= 0)
                    DelToCartApi(food.getShoppingCartDetailId(),0,2);
                else
                    UpdateToCartApi(0,food.getGoodsId(),"",
                            food.getCount(),food.getShoppingCartDetailId(),
                            1,food.getGoodsCategoryId(),
                            food.getGoodsImage(),food.getGoodsName(),food.getRetailPrice(),food.getFoodBoxPrice());
            }
        }, new FoodDetailPW.CallBack() {
            @Override
            public void close(Food food) {
                foodSpec(anchor, food);
            }
        });

    }

    public void foodSpec(View anchor, Food food) {
        // Each spec session starts fresh. mFood supplies the goods id, category, image, name and
        // box price that the Product entries lack.
        proIndex = 0;
        mFood = food;
        productList.clear();

        new FoodSpecPW(activity, anchor, food, new FoodSpecPW.CallBack() {
            @Override
            public void addFood(List<Product> list) {
                productList.addAll(list);
                // The dialog stays up for the whole chain of requests and goes away only when
                // updateProduct runs past the last product.
                if (!pd.isShowing())
                    pd.show();
                updateProduct();
            }
        });
    }

    /**
     * 修改购物车
     * @param productId 规格id
     * @param goodsId 商品id
     * @param specDesc 规格描述
     * @param buyCount 购买数量
     * @param shoppingCartDetailId 购物车详情id
     * @param requestType 请求类型 1-点菜 2-删菜 3-删规格商品 4-加规格商品
     */
    public void UpdateToCartApi(final long productId, long goodsId, String specDesc, int buyCount,
                                long shoppingCartDetailId, final int requestType, final long goodsCategoryId, final String goodsImg, final String goodsName, final double price,double foodBoxPrice) {

        // Stored in fields because the response handler reads them after this method returns, and
        // cartDetail(true) replays them; they always hold the latest call's values.
        this.mProductId = productId;
        this.mGoodsId = goodsId;
        this.mSpecDesc = specDesc;
        this.mCount = buyCount;
        this.mShoppingCartDetailId = shoppingCartDetailId;
        this.mRequestType = requestType;
        this.mGoodsCategoryId = goodsCategoryId;
        this.mGoodsImage = goodsImg;
        this.mGoodsName = goodsName;
        this.mPrice = price;
        this.mFoodBoxPrice = foodBoxPrice;

        UpdateToCartApi api = new UpdateToCartApi(new HttpOnNextListener<Long>() {
            @Override
            public void onNext(Long detailId) {
                // Before CartDetailApi has set mCart, or when the cart has no users yet, the whole
                // cart is reloaded instead of being patched locally.
                if (mCart == null || mCart.getShoppingCartUser().size() == 0) {
                    CartDetailApi(false);
                } else {
                    // A detail id the database does not know is a new row. It is saved with the
                    // user id, head logo and nickname of the row returned by
                    // getMyCartDetailBuyUserId, and appended to that user's adapter list; if the
                    // adapter has no such user, only the database gets it.
                    if (myCartDetailDb.getMyCartDetail(detailId) == null) {
                        MyCartDetail myCartDetail = myCartDetailDb.getMyCartDetailBuyUserId();
                        myCartDetailDb.saveCartDetail(new MyCartDetail(detailId, mProductId,
                                mGoodsId, mGoodsCategoryId, mGoodsImage, mGoodsName, mPrice, mCount, mSpecDesc,mFoodBoxPrice,
                                myCartDetail.getUserId(), myCartDetail.getHeadLogo(), myCartDetail.getNickName()));
                        for (CartUser user : carAdapter.getData()) {
                            if (user.getUserId() == myCartDetail.getUserId()) {
                                List<CartDetail> list = user.getDetail();
                                list.add(new CartDetail(detailId, mProductId, mGoodsId, mGoodsCategoryId, mGoodsImage, mGoodsName, mPrice, mCount, mSpecDesc,mFoodBoxPrice));
                                break;
                            }
                        }
                    } else {
                        // A known id only changes quantity: the database count, and the matching
                        // detail under BaseActivity.userId, are set to mCount.
                        myCartDetailDb.updateCount(mCount, detailId);
                        for (CartUser user : carAdapter.getData()) { //更新数据
                            if (user.getUserId() == BaseActivity.userId) {
                                List<CartDetail> list = user.getDetail();
                                for (CartDetail detail : list) {
                                    if (detail.getShoppingCartDetailId() == detailId) {
                                        detail.setBuyCount(mCount);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }


                    // Type 1 ends with a redraw and fresh totals; type 4 sends the next spec
                    // product, so spec requests go out strictly one after another.
                    if (mRequestType == 1) {
                        carAdapter.notifyDataSetChanged();
                        updateCar();
                    } else if(mRequestType == 4) {
                        updateProduct();
                    }
                }
            }
        }, activity);

        api.setShoppingCartId(shoppingCartId);
        api.setShoppingCartDetailId(shoppingCartDetailId);
        api.setProductId(productId);
        api.setGoodsId(goodsId);
        api.setSpecDesc(specDesc);
        api.setBuyCount(buyCount);

        HttpManager.getInstance().doHttpDeal(api);
    }

    private int mSetEmpty;
    private int mCount;
    private double mFoodBoxPrice;
    private String mSpecDesc;
    private long mGoodsCategoryId;
    private long mGoodsId;
    private long mProductId;
    private long mShoppingCartDetailId;

    /**
     * 删除商品
     * @param shoppingCartDetailId 购物车明细编号
     * @param setEmpty 是否清空店铺购物车
     * @param requestType 请求类型 1-点菜 2-删菜 3-删规格商品 4-加规格商品
     */
    public void DelToCartApi(long shoppingCartDetailId, int setEmpty, final int requestType) {
        // Stored for the response handler and for a replay by cartDetail(true).
        this.mShoppingCartDetailId = shoppingCartDetailId;
        this.mSetEmpty = setEmpty;
        this.mRequestType = requestType;
        DelToCartApi api = new DelToCartApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // A non-zero id is removed from the current user's adapter list and, only if found
                // there, from the database. An id of 0 names no single row, so the whole cart is
                // reloaded.
                if (mShoppingCartDetailId != 0) {
                    for (CartUser user : carAdapter.getData()) {
                        if (user.getUserId() == BaseActivity.userId) {
                            List<CartDetail> list = user.getDetail();
                            for (Iterator<CartDetail> it = list.iterator(); it.hasNext(); ) {
                                CartDetail detail = it.next();
                                if (detail.getShoppingCartDetailId() == mShoppingCartDetailId) {
                                    it.remove();
                                    myCartDetailDb.deleteCartDetail(mShoppingCartDetailId);
                                    break;
                                }
                            }
                            break;
                        }
                    }

                    if (mRequestType == 2) {
                        carAdapter.notifyDataSetChanged();
                        updateCar();
                    }else if(mRequestType==3){
                        updateProduct();
                    }
                } else {
                    CartDetailApi(false);
                }
            }
        }, activity);
        api.setShoppingCartId(shoppingCartId);
        api.setShoppingCartDetailId(shoppingCartDetailId);
        api.setSetEmpty(setEmpty);

        HttpManager.getInstance().doHttpDeal(api);
    }

    /**
     * Sends one request per call, and each type 3 or 4 response calls this again. Example with two
     * products of counts 2 and 0: the first call sends an update and sets proIndex to 1, its
     * response sends a delete and sets 2, and the next response dismisses the dialog and
     * refreshes.
     */
    public void updateProduct() {
        if (proIndex < productList.size()) {
            Product product = productList.get(proIndex);
            if (product.getCount() <= 0)
                DelToCartApi(product.getShoppingCartDetailId(), 0, 3);
            else
                UpdateToCartApi(product.getProductId(), mFood.getGoodsId(),
                        product.getValue(), product.getCount(), product.getShoppingCartDetailId(), 4, mFood.getGoodsCategoryId(),
                        mFood.getGoodsImage(), mFood.getGoodsName(), product.getRetailPrice(),mFood.getFoodBoxPrice());
            // Moved forward right after sending, before the asynchronous response re-enters this
            // method.
            proIndex++;
        } else {
            if (pd != null && pd.isShowing())
                pd.dismiss();

            carAdapter.notifyDataSetChanged();
            updateCar();
        }
    }

    /**
     * 获取购物车明细信息
     *
     * @param loginNow 获取后是否立马提交给后台
     */
    public void CartDetailApi(final boolean loginNow) {
        // Fetches the cart for shopId and qrCodeValue; the result replaces mCart before cartDetail
        // runs.
        CartDetailApi api = new CartDetailApi(new HttpOnNextListener<Cart>() {
            @Override
            public void onNext(Cart cart) {
                mCart = cart;
                cartDetail(loginNow);
            }
        }, activity);
        api.setShopId(shopId);
        api.setQrCodeValue(qrCodeValue);

        HttpManager.getInstance().doHttpDeal(api);
    }

    private void cartDetail(boolean loginNow) {
        shoppingCartId = mCart.getShoppingCartId();
        // With loginNow, the stored fields of the latest request are sent again under its type;
        // that request's own response then patches the local data.
        if (loginNow) {
            if (mRequestType == 1) {
                UpdateToCartApi(mProductId, mGoodsId, mSpecDesc, mCount, mShoppingCartDetailId, 1,mGoodsCategoryId,mGoodsImage,mGoodsName,mPrice,mFoodBoxPrice);
            } else if (mRequestType == 2) {
                DelToCartApi(mShoppingCartDetailId, mSetEmpty, 2);
            } else if (mRequestType == 3){
                DelToCartApi(mShoppingCartDetailId, mSetEmpty, 3);
            } else if(mRequestType == 4) {
                UpdateToCartApi(mProductId, mGoodsId, mSpecDesc, mCount, mShoppingCartDetailId, 4,mGoodsCategoryId,mGoodsImage,mGoodsName,mPrice,mFoodBoxPrice);
            }
        } else {
            // Otherwise the database is rebuilt from the server copy: first cleared, then given
            // one row per detail of every user, each tagged with that user's id, head logo and
            // nickname.
            myCartDetailDb.deleteAllCart(); //清空数据库
            if (mCart.getShoppingCartUser().size() > 0) {
                for (CartUser user : mCart.getShoppingCartUser()) {
                    for(CartDetail detail : user.getDetail()){
                        myCartDetailDb.saveCartDetail(new MyCartDetail(detail.getShoppingCartDetailId(), detail.getProductId(),
                                detail.getGoodsId(), detail.getGoodsCategoryId(), detail.getGoodsImage(), detail.getGoodsName(),
                                detail.getPrice(), detail.getBuyCount(), detail.getSpecDesc(),detail.getFoodBoxPrice(), user.getUserId(), user.getHeadLogo(), user.getNickName()));
                    }
                }
            }
            carAdapter.setQrCodeValue(qrCodeValue);
            carAdapter.setNewData(mCart.getShoppingCartUser());
            // Types 3 and 4 resume the spec product chain, because the reload can come from one of
            // that chain's responses.
            if (mRequestType == 1 || mRequestType == 2) {
                updateCar();
            } else if(mRequestType == 3 || mRequestType == 4){
                updateProduct();
            }
        }
    }

    private void updateCar() {
        // Totals come from the database, not the adapter. Example: rows priced 12.5 ×2 and 8.0 ×1,
        // each with a box price of 1.0, give a badge of 3 and an amount of 33.0, plus a box fee of
        // 3.0 shown with one decimal when qrCodeValue is empty.
        List<MyCartDetail> list = myCartDetailDb.getMyCartDetailList();
        int count = 0;
        float amount = 0;
        double foodBoxFee = 0;
        for (MyCartDetail detail : list) {
            // qrCodeValue must not be null here, or isEmpty throws.
            if(qrCodeValue.isEmpty()){//堂食不显示餐盒费
               foodBoxFee += detail.getFoodBoxPrice() * detail.getBuyCount();
            }
            count += detail.getBuyCount();
            amount += detail.getPrice() * detail.getBuyCount();
        }
        carView.showBadge(count);
        // Cleared first, so a fee that has dropped to 0 leaves no old text behind.
        carView.setFoodBox("");
        if(foodBoxFee > 0){
            carView.setFoodBox(String.format(",餐盒费%.1f元",foodBoxFee));
        }
        carView.updateAmount(amount);

        if(outCallBack!= null)
            outCallBack.updateCarDetail(list);
        if(buyCallBack!= null)
            buyCallBack.updateCarDetail(list);
        if(hotCallBack!= null)
            hotCallBack.updateCarDetail(list);
    }

}
