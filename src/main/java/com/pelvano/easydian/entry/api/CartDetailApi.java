/*
 * Loads the Cart for a shop through HttpService.cartDetail, sending both a shop id and a QR code
 * value. The constructor passes false to setCancel and setShowProgress.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.Cart;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class CartDetailApi extends BaseEntity<Cart> {
    private long shopId;
    /**
     * Starts empty, so a caller that only sets the shop id still sends an empty qrCodeValue rather
     * than null.
     */
    private String qrCodeValue="";

    public void setQrCodeValue(String qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }


    public CartDetailApi(HttpOnNextListener<Cart> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);

        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.cartDetail(shopId,qrCodeValue);
    }
}
