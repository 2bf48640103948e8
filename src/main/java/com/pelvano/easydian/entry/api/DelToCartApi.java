/*
 * Removes items from a shopping cart. It turns the three fields into a string map for
 * HttpService.delToCart, leaving the detail id out when it is not positive. The constructor passes
 * false to setCancel and setShowProgress.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class DelToCartApi extends BaseEntity<BaseResultEntity> {
    private long shoppingCartId;
    private long shoppingCartDetailId;
    /**
     * Sent as its decimal text, so 1 becomes "1". It is always included, whatever its value.
     */
    private int setEmpty;

    public void setShoppingCartId(long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public void setShoppingCartDetailId(long shoppingCartDetailId) {
        this.shoppingCartDetailId = shoppingCartDetailId;
    }

    public void setSetEmpty(int setEmpty) {
        this.setEmpty = setEmpty;
    }

    public DelToCartApi(HttpOnNextListener<BaseResultEntity> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        Map para=new HashMap();
        para.put("shoppingCartId",shoppingCartId+"");
        // A detail id of 0 (the default) or below is left out of the map. Trace: cart 12, detail
        // 0, setEmpty 1 gives {shoppingCartId:"12", setEmpty:"1"}. With detail 7,
        // "shoppingCartDetailId":"7" is added as well.
        if(shoppingCartDetailId>0){
            para.put("shoppingCartDetailId",shoppingCartDetailId+"");
        }
        para.put("setEmpty",setEmpty+"");
        return service.delToCart(para);
    }
}
