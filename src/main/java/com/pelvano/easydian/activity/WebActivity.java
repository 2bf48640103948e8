/*
 * Shows a web page in an in-app WebView. forIntent passes the URL and title as extras. init sets
 * the header, enables JavaScript and DOM storage, loads the URL, and installs clients that route
 * links, handle errors and fill an empty header from the page title. The back key steps back
 * through the page history before leaving.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.ymhttp.utils.SCToastUtil;

public class WebActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView headerTitle;
    @Bind(R.id.web_view)
    WebView webView;
    private String mUrl;

    /**
     * init reads these back under the same keys, webUrl and webTitle.
     */
    public static void forIntent(RxAppCompatActivity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("webTitle", title);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void init() {
        headerTitle.setText(getIntent().getStringExtra("webTitle"));
        mUrl = getIntent().getStringExtra("webUrl");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);                            //允许使用js
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(mUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                SCToastUtil.showToast(WebActivity.this,"页面加载失败,请检查您的网络连接 !");
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.indexOf(".apk") != -1) {
                    sendUrl(url);
                } else if (url.indexOf("tel:") != -1) {
                    sendTel(url);
                } else if (url.indexOf("tmast://") != -1) {
                    sendUrl(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the load is cancelled and the page is not shown.
                handler.cancel();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title fills the header only when no title was shown from the extra,
                // e.g. when forIntent got a null or empty title.
                if (headerTitle.getText().toString().isEmpty()) {
                    headerTitle.setText(title);
                }
            }
        });
    }
    @Override
    public int getLayoutRes() {
        return R.layout.ac_web;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within the WebView only while it has history; otherwise the default
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
