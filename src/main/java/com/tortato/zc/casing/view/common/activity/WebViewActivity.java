package com.tortato.zc.casing.view.common.activity;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.tortato.zc.casing.R;

/**
 * Shows the page named by the extra "Url" under the title in the extra "Title". Links open inside
 * the page, and back steps back through the page history before it closes the screen.
 */
public class WebViewActivity extends BaseToolBarActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        setTitle(bundle.getString("Title"));
        mWebView = $(R.id.WebView);
    }

    @Override
    protected void initValue() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void go() {
        mWebView.loadUrl(bundle.getString("Url"));
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }
}
