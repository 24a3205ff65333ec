/*
 * Shows a fixed web page in a WebView with JavaScript enabled, under an empty title and with no
 * right image. initView does all the work, and initListener has nothing to attach.
 */
package com.talrivex.car.me.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talrivex.car.R;
import com.master.framework.base.BaseActivity;

/**
 * 类描述：LinkWebViewActivity
 *      超链WebView<br>
 */
public class LinkWebViewActivity extends BaseActivity {
    // 用于加载超链地址
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity, "");
        setRightImageGone();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        // The WebView of the agreement layout is reused to show the page.
        webview = (WebView) findViewById(R.id.agreement_web_view);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The page loads as soon as the view is set up, with no loading dialog.
        webview.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.talrivex.car");
    }

    @Override
    protected void initListener() {

    }

}
