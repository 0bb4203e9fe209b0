/*
 * Opens a web page in an embedded WebView. The header text comes from the intent extra "title" and
 * the address from the extra "data". Both are read once, in initData.
 */
package com.evrorex.tp005.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrorex.tp005.base.BaseActivity;

/**
 * 网页：标题栏显示 title，WebView 打开 data 中的地址。
 */
public class WebViewActivty extends BaseActivity {
    private TextView title;
    private WebView web;

    @Override
    protected void setContentView() {
        setContentView(gRes.getLayoutId("webview"));
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(gRes.getViewId("title"));
        web = (WebView) findViewById(gRes.getViewId("web"));
        // Setting a WebViewClient makes links and redirects load inside this WebView instead of
        // being passed to another app.
        web.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    protected void initData() {
        title.setText(getIntent().getStringExtra("title"));
        web.loadUrl(getIntent().getStringExtra("data"));
    }
}
