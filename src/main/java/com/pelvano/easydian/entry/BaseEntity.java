/*
 * Describes one HTTP request and converts its reply for the caller. A subclass supplies the
 * Observable for the call through getObservable, given an HttpService. The class also serves as an
 * RxJava Func1 that maps each BaseResultEntity to its payload T. It chooses the outcome from the
 * result code: it returns a value for codes 16, 1 and 17, and it throws a HttpTimeException for
 * every other code. Before throwing on code 2 or 8, it reacts through the stored activity. The
 * listener, activity, progress flag, dialog title and cancel flag are plain state that other code
 * reads through the getters.
 */
package com.pelvano.easydian.entry;

import android.content.Intent;
import android.util.Log;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.activity.LoginActivity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.exception.HttpTimeException;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;
import rx.functions.Func1;

public abstract class BaseEntity<T> implements Func1<BaseResultEntity<T>, T> {
    private static final String TAG = "BaseEntity";
    private HttpOnNextListener listener;
    private  RxAppCompatActivity rxAppCompatActivity;
    private  boolean showProgress;//显示请求框
    private String dialogTitle;
    private  boolean cancel;


    /**
     * Sets the defaults first: the progress dialog is on, cancel is true, and the title is the
     * loading text. A subclass or caller can override these with the setters after construction.
     */
    public BaseEntity(HttpOnNextListener listener, RxAppCompatActivity rxAppCompatActivity) {
        setListener(listener);
        setRxAppCompatActivity(rxAppCompatActivity);
        setShowProgress(true);
        setCancel(true);
        setDialogTitle("正在加载中....");
    }

    public void setRxAppCompatActivity(RxAppCompatActivity rxAppCompatActivity) {
        this.rxAppCompatActivity = rxAppCompatActivity;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public HttpOnNextListener getListener() {
        return listener;
    }

    public void setListener(HttpOnNextListener listener) {
        this.listener = listener;
    }

    public RxAppCompatActivity getRxAppCompatActivity() {
        return rxAppCompatActivity;
    }

    //获取被观察者
    public abstract Observable getObservable(HttpService service);

    //数据解析
    @Override
    public T call(BaseResultEntity<T> tHttpResult) {

        // Building the log string can throw. The exception is swallowed so that logging never
        // stops parsing of the result.
        try {
            Log.i("httpManager", tHttpResult.toString());
        }catch (Exception e){

        }

        // Code 2 opens LoginActivity only when an activity is present. It throws in every case, so
        // the stream ends in error and no value is emitted.
        if (tHttpResult.getCode()==2){
            if (rxAppCompatActivity != null)
            LoginActivity.forIntent(rxAppCompatActivity);
            throw new HttpTimeException(tHttpResult.getCode() );
        }

        // Code 8 sends a broadcast with the action "BindPhone" to any receivers registered for it.
        // It then throws, so the request still fails.
        if (tHttpResult.getCode()==8){
            if (rxAppCompatActivity != null){
                rxAppCompatActivity.sendBroadcast(new Intent("BindPhone"));
            }
            throw new HttpTimeException(tHttpResult.getCode());
        }

        // The cast of the message to T is unchecked. If T is not String, the ClassCastException
        // appears where the caller uses the value, not here.
        if (tHttpResult.getCode() == 16){//字符串
            return (T)tHttpResult.getMsg();
        }else if (tHttpResult.getCode() == 1){//对象
            return tHttpResult.getData();
        }else if (tHttpResult.getCode() == 17){
            Cart cart = new Cart();
            cart.setMsg(tHttpResult.getMsg());
            return (T)cart;
        }else if (tHttpResult.getCode() == 0 ){//正常的异常
            throw new HttpTimeException(tHttpResult.getMsg());

        }

        // Any code not handled above, for example 5, ends the stream in error with that code.
        throw new HttpTimeException(tHttpResult.getCode());


    }

}
