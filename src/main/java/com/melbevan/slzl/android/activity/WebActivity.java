package com.melbevan.slzl.android.activity;

import android.webkit.WebView;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseActivity;
import com.melbevan.utils.WebViewManage;

/**
 * Web page with the title bar. Extras: "web_title" (title) and "web_url" (page to load).
 */
public class WebActivity extends BaseActivity {
    WebView webView;

    @Override
    protected int initContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        setTitle(getIntent().getStringExtra("web_title"));
        webView = (WebView) findViewById(R.id.web_view);
        new WebViewManage(this, webView);
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
