/*
 * Configures a given WebView once in the constructor. It installs a WebViewClient that forwards
 * page start and finish to an optional OnPageLoadListener. The settings enable JavaScript, DOM
 * storage and geolocation, bypass the cache and switch to software rendering, and long presses are
 * consumed. A load error replaces the page with a short HTML message chosen by error code, and an
 * SSL error cancels the load. The listener can be set after construction, because the client reads
 * the field at each callback.
 */
package com.melbevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 功能描述：webview管理类
 */

public class WebViewManage {
    private Context context;
    private WebView webView;

    public WebViewManage(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        initWebSetting();
    }


    private void initWebSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);

        // LOAD_NO_CACHE fetches every page from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //优化布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //for 3.0+ (API 11+)
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocusFromTouch();
        webView.setFocusable(true);
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's own long-press
                // handling, such as text selection, does not start.
                return true;
            }
        });

        // webViewClient is a field initializer, which runs before the constructor body, so it is
        // already non-null here.
        webView.setWebViewClient(webViewClient);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The null check lets pages load before any listener is registered.
            if (onPageLoadListener != null) {
                onPageLoadListener.onPageStart(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (onPageLoadListener != null) {
                onPageLoadListener.onPageFinish();
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("TAG", "errorCode:" + errorCode + ";description:" + description);
            String errorFlagString;
            // Codes not listed here, such as ERROR_UNKNOWN or ERROR_FILE, fall to the default
            // message.
            switch (errorCode) {
                case ERROR_HOST_LOOKUP:
                    errorFlagString = "服务器绑定或代理失败";
                    break;
                case ERROR_AUTHENTICATION:
                    errorFlagString = "用户认证失败";
                    break;
                case ERROR_PROXY_AUTHENTICATION:
                    errorFlagString = "用户代理验证失败";
                    break;
                case ERROR_CONNECT:
                    errorFlagString = "连接服务器失败";
                    break;
                case ERROR_TIMEOUT:
                    errorFlagString = "网络连接超时";
                    break;
                case ERROR_BAD_URL:
                    errorFlagString = "URL 格式错误";
                    break;
                default:
                    errorFlagString = "未知错误";
                    break;
            }
            String errorString = "<html><head></head><body>" + errorFlagString + "</body></html>";
            // Replaces the failed content in the same WebView with the message as a minimal HTML
            // page.
            view.loadDataWithBaseURL("about:blank", errorString, "text/html", "utf-8", null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时拒绝加载
            handler.cancel();
        }
    };

    private OnPageLoadListener onPageLoadListener;

    public void setOnPageLoadListener(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
    }

    public interface OnPageLoadListener {
        void onPageStart(String url);

        void onPageFinish();
    }

    /**
     * Exposes object to page scripts under name; the object is available to pages loaded after
     * this call.
     */
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }
}
