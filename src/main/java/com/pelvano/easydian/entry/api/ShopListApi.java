/*
 * Fetches one page of shops as List<ShopInfo>. The setters store filter, location, sort and paging
 * values, and getObservable turns them into a string-to-string query map, logs it as JSON and
 * passes it to HttpService.shopList.
 */
package com.pelvano.easydian.entry.api;

import android.util.Log;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.ShopInfo;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

public class ShopListApi extends BaseEntity<List<ShopInfo>>{
    /**
     * Numeric fields are sent as their decimal text, so unset ones go out as "0".
     */
    private long shopCategoryId;
    private String searchWords;
    private String longitude;
    private String latitude;
    private int synthesisOrderType;
    private int nearbyOrderType;
    private int salesVolumeOrderType;
    private String edcfuncTags;
    private int pageNo;
    public void setShopCategoryId(long shopCategoryId) {
        this.shopCategoryId = shopCategoryId;
    }
    public void setSearchWords(String searchWords) { this.searchWords = searchWords; }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public void setSynthesisOrderType(int synthesisOrderType) {
        this.synthesisOrderType = synthesisOrderType;
    }
    public void setNearbyOrderType(int nearbyOrderType) {
        this.nearbyOrderType = nearbyOrderType;
    }
    public void setSalesVolumeOrderType(int salesVolumeOrderType) {
        this.salesVolumeOrderType = salesVolumeOrderType;
    }
    public void setEdcfuncTags(String edcfuncTags) {
        this.edcfuncTags = edcfuncTags;
    }
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    /**
     * Clears the cancel and show-progress flags and sets no dialog title.
     */
    public ShopListApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener, context);
        super.setCancel(false);
        super.setShowProgress(false);
    }
    @Override
    public Observable getObservable(HttpService apiService) {
        // Appending "" turns each number into text: shopCategoryId 3 becomes "3", and
        // nearbyOrderType 1 becomes "1".
        Map<String,String> mapQuery = new HashMap<>();
        mapQuery.put("shopCategoryId",shopCategoryId+"");
        // searchWords, longitude and latitude are put as they are, including null when unset.
        mapQuery.put("searchWords",searchWords);
        mapQuery.put("longitude",longitude);
        mapQuery.put("latitude",latitude);
        mapQuery.put("synthesisOrderType",synthesisOrderType+"");
        mapQuery.put("nearbyOrderType",nearbyOrderType+"");
        mapQuery.put("salesVolumeOrderType",salesVolumeOrderType+"");
        // isApp is always 1, as in MyOrdersApi.
        mapQuery.put("isApp","1");
        // edcfuncTags is sent only when non-empty; "" drops the key.
        if (!edcfuncTags.isEmpty()) mapQuery.put("edcfuncTags",edcfuncTags);
        mapQuery.put("pageNo",pageNo+"");
        // Logs the finished map as a JSON object under a fixed tag before the request is built,
        // for example {"pageNo":"2","isApp":"1",...}.
        Log.i("RentMeRequest{}", new JSONObject(mapQuery).toString());
        return apiService.shopList(mapQuery);
    }
}
