/*
 * Builds a shopping cart update request as a map of string form fields and passes it to
 * HttpService.updateToCart, with the result typed as Long. The setters fill the fields, and
 * getObservable reads them only when the base request entity asks for the request.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UpdateToCartApi extends BaseEntity<Long> {
    private long shoppingCartId;
    private long shoppingCartDetailId;
    private long goodsId;
    private long productId;
    private int buyCount;
    private String specDesc;

    public void setShoppingCartId(long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public void setShoppingCartDetailId(long shoppingCartDetailId) {
        this.shoppingCartDetailId = shoppingCartDetailId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setSpecDesc(String specDesc) {
        this.specDesc = specDesc;
    }

    public UpdateToCartApi(HttpOnNextListener onNextListener, RxAppCompatActivity activity) {
        super(onNextListener, activity);
        // No dialog title is set for this request; cancel and progress display are switched off
        // instead.
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        Map<String, String> map = new HashMap<>();
        // Numbers become strings by concatenation with an empty string, so a cart id of 12 is sent
        // as the text "12".
        map.put("shoppingCartId", shoppingCartId + "");
        // The detail id is sent only when it is positive. With the default 0 the key is left out
        // of the map rather than sent as "0".
        if (shoppingCartDetailId > 0)
            map.put("shoppingCartDetailId", shoppingCartDetailId + "");
        map.put("goodsId", goodsId + "");
        map.put("productId", productId + "");
        map.put("buyCount", buyCount + "");
        // specDesc goes in as is. HashMap accepts a null value, so an unset description is put as
        // null rather than dropped.
        map.put("specDesc", specDesc);
        return service.updateToCart(map);
    }
}
