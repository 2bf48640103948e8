/*
 * Submits a comment on a trade. The caller sets tradeNo, content, shopScore and images through the
 * setters, and getObservable then passes them to HttpService.addComment. The constructor gives the
 * base class a dialog title for the submission.
 */
package com.pelvano.easydian.entry.api;

import android.util.Log;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

public class AddCommentApi extends BaseEntity<BaseResultEntity> {
    /**
     * Each string starts empty, so a field that is never set is sent as an empty string, not null;
     * shopScore starts at 0.
     */
    private String tradeNo="";
    private String content="";
    private float shopScore;
    private String images="";

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShopScore(float shopScore) {
        this.shopScore = shopScore;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public AddCommentApi(HttpOnNextListener<BaseResultEntity> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setDialogTitle("正在提交评论...");
    }


    @Override
    public Observable getObservable(HttpService service) {
        // This map only feeds the log line below, because the request takes the fields as separate
        // arguments. A parameter added only here never reaches the server. shopScore is logged as
        // text, so 4.5f becomes "4.5".
        Map para=new HashMap();
        para.put("tradeNo",tradeNo);
        para.put("content",content);
        para.put("shopScore",shopScore+"");
        para.put("images",images);
        Log.i("RentMeRequest{}",new JSONObject(para).toString());
        return service.addComment(tradeNo,content,shopScore,images);
    }
}
