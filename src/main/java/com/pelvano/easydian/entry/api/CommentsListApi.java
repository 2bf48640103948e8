/*
 * Loads one page of Comment objects for a shop through HttpService.commentsList. The caller sets
 * shopId and pageNo before getObservable runs. The constructor passes false to setCancel and
 * setShowProgress.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.Comment;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.List;

import rx.Observable;

public class CommentsListApi extends BaseEntity<List<Comment>> {
    private long  shopId;
    /**
     * Starts at 0 and is passed through unchanged. Which number the server treats as the first
     * page depends on the service, not on this class.
     */
    private int pageNo;
    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public CommentsListApi(HttpOnNextListener<List<Comment>> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.commentsList(shopId,pageNo);
    }
}
