/*
 * Passes one qrCodeValue to HttpService.Cart_updateToContinue and expects a Table in reply.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.Table;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class ToContinueApi extends BaseEntity<Table>{

    /**
     * No initializer, so it is null until setQrCodeValue is called.
     */
    private String qrCodeValue;

    public void setQrCodeValue(String qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
    }

    public ToContinueApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener, context);
        // Clears the cancel and show-progress flags and sets no dialog title.
        super.setCancel(false);
        super.setShowProgress(false);
    }
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.Cart_updateToContinue(qrCodeValue);
    }
}
