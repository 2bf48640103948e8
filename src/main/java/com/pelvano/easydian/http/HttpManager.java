package com.pelvano.easydian.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.activity.BaseActivity;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.ymhttp.exception.HttpTimeException;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.SCToastUtil;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the requests that the api classes describe: the call goes out on an io thread; on the main
 * thread its answer is turned into the payload by the api class itself (BaseEntity.call) and the
 * listener hears the outcome. The logged-in session goes with every call as the headers
 * "sessionId" and "userId".
 */
public class HttpManager {
    private static final String TAG = "httpManager";
    /** The system property that names the service URL, e.g. a local test server. */
    public static final String SERVER_PROPERTY = "easydian.server";
    public static final String DEFAULT_SERVER = "https://api.ordering.example/edcapi/";

    private static volatile HttpManager INSTANCE;

    private HttpService httpService;
    private String baseUrl;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Sends the request of basePar. Bound to the lifecycle of its activity when it has one, so an
     * answer that arrives after the activity is gone is dropped.
     */
    @SuppressWarnings("unchecked")
    public void doHttpDeal(BaseEntity basePar) {
        RxAppCompatActivity activity = basePar.getRxAppCompatActivity();
        Observable observable = basePar.getObservable(getService())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // The answer is read on the main thread, as codes 2 and 8 open screens from there.
                .map(basePar);
        if (activity != null) {
            observable = observable.compose(activity.bindToLifecycle());
        }
        observable.subscribe(new ProgressSubscriber(basePar));
    }

    /**
     * The service for the current server setting; it is built again only when the setting changes.
     */
    private synchronized HttpService getService() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_SERVER;
        }
        url = url.trim();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (httpService == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new SessionInterceptor())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            httpService = withoutNullFields(retrofit.create(HttpService.class));
            baseUrl = url;
        }
        return httpService;
    }

    /**
     * Wraps the service so that null values are dropped from the field maps the api classes pass,
     * as a null single field is; Retrofit refuses a map with a null value.
     */
    private static HttpService withoutNullFields(final HttpService service) {
        return (HttpService) Proxy.newProxyInstance(HttpService.class.getClassLoader(),
                new Class<?>[]{HttpService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(service, args);
                        }
                        if (args != null) {
                            for (int i = 0; i < args.length; i++) {
                                if (args[i] instanceof Map) {
                                    Map<Object, Object> fields = new LinkedHashMap<>();
                                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                                        if (entry.getKey() != null && entry.getValue() != null) {
                                            fields.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    args[i] = fields;
                                }
                            }
                        }
                        try {
                            return method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    /**
     * Adds the stored session (BaseActivity.sessionId and userId) to each call while a user is
     * logged in.
     */
    private static class SessionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String sessionId = BaseActivity.sessionId;
            if (sessionId != null && !sessionId.isEmpty()) {
                request = request.newBuilder()
                        .header("sessionId", sessionId)
                        .header("userId", String.valueOf(BaseActivity.userId))
                        .build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Hands the outcome to the api's listener, with a progress dialog over the activity while
     * isShowProgress() is set. Cancelling the dialog, when isCancel() allows it, drops the request.
     */
    private static class ProgressSubscriber extends Subscriber<Object> {
        private final BaseEntity api;
        private ProgressDialog pd;

        ProgressSubscriber(BaseEntity api) {
            this.api = api;
        }

        @Override
        public void onStart() {
            RxAppCompatActivity activity = api.getRxAppCompatActivity();
            if (!api.isShowProgress() || activity == null || activity.isFinishing()) {
                return;
            }
            pd = new ProgressDialog(activity);
            pd.setMessage(api.getDialogTitle());
            pd.setCancelable(api.isCancel());
            pd.setCanceledOnTouchOutside(false);
            if (api.isCancel()) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!isUnsubscribed()) {
                            unsubscribe();
                        }
                    }
                });
            }
            pd.show();
        }

        @Override
        public void onCompleted() {
            dismiss();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNext(Object o) {
            HttpOnNextListener listener = api.getListener();
            if (listener != null) {
                listener.onNext(o);
            }
        }

        /**
         * Codes 2 and 8 open the login or bind-phone screen (BaseEntity.call) and are not shown;
         * any other failure is toasted before the listener hears it.
         */
        @Override
        public void onError(Throwable e) {
            dismiss();
            Log.e(TAG, "onError: ", e);
            Context context = api.getRxAppCompatActivity() != null
                    ? api.getRxAppCompatActivity() : MineApplication.getInstance();
            if (e instanceof HttpTimeException) {
                int code = ((HttpTimeException) e).getCode();
                if (code != 2 && code != 8 && context != null) {
                    SCToastUtil.showToast(context, e.getMessage());
                }
            } else if (context != null) {
                SCToastUtil.showToast(context, e instanceof IOException ? "网络连接失败，请稍后重试" : "请求失败，请稍后重试");
            }
            HttpOnNextListener listener = api.getListener();
            if (listener != null) {
                listener.onError(e);
            }
        }

        private void dismiss() {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            pd = null;
        }
    }
}
