/*
 * Loads a shop's Food list through HttpService.goodsList using a string map. The category and
 * hotSale filters are added only when their values pass a check, and paging is fixed at one page
 * of 100 rows.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.Food;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class GoodsListApi extends BaseEntity<List<Food>> {
    private long shopId;
    private long goodsCategoryId;
    /**
     * Defaults to 0, and 0 passes the check below, so hotSale "0" is sent unless the caller sets
     * -1 or lower.
     */
    private int hotSale;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setGoodsCategoryId(long goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public void setHotSale(int hotSale) {
        this.hotSale = hotSale;
    }

    public GoodsListApi(HttpOnNextListener<List<Food>> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setCancel(false);
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService service) {
        Map para=new HashMap();
        para.put("shopId",shopId+"");
        // Only a positive category id filters the list. With 0 the key is left out entirely.
        if(goodsCategoryId>0){
            para.put("goodsCategoryId",goodsCategoryId+"");
        }
        // Trace: shopId 5, category 0, hotSale 1 gives {shopId:"5", hotSale:"1", pageNo:"1",
        // row:"100"}. With hotSale -1, that key is dropped.
        if(hotSale>-1){
            para.put("hotSale",hotSale+"");
        }
        // The page and size are constant, so no more than one request's worth of rows is asked for
        // and nothing beyond it is fetched.
        para.put("pageNo","1");
        para.put("row","100");
        return service.goodsList(para);
    }
}
