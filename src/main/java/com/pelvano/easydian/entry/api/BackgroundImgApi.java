/*
 * Fetches a list of Ads from HttpService.backgroundImg with no parameters. The constructor passes
 * false to setCancel and setShowProgress, where the submitting requests in this package set a
 * dialog title instead.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.Ads;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.List;

import rx.Observable;

public class BackgroundImgApi extends BaseEntity<List<Ads>> {
    public BackgroundImgApi(HttpOnNextListener<List<Ads>> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        // No fields are read, so every call asks the service for the same list.
        return service.backgroundImg();
    }
}
