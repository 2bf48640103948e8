/*
 * Requests an ImageCaptcha from HttpService.findImageCaptcha with no parameters. The constructor
 * passes false to setShowProgress and setCancel.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.ImageCaptcha;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class FindImageCaptchaApi extends BaseEntity<ImageCaptcha> {
    public FindImageCaptchaApi(HttpOnNextListener<ImageCaptcha> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setShowProgress(false);
        setCancel(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        // No fields are read, so each call builds the same request.
        return service.findImageCaptcha();
    }
}
