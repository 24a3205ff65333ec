/*
 * Shows a web page in a WebView, titled with the name the caller passes. onCreate reads the "link"
 * and "adsName" extras and sets the layout with that title. initView then loads the link with
 * JavaScript on and file and content access off.
 */
package com.talrivex.car.home.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.talrivex.car.R;
import com.master.framework.base.BaseActivity;

/**
 * 幻灯片页面详情
 */
public class SlidePagerActivity  extends BaseActivity{

    private String adsName,link;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        link = getIntent().getStringExtra("link");
        adsName = getIntent().getStringExtra("adsName");
        setContentView(R.layout.agreement_activity,adsName);
        setRightImageGone();
        link = getIntent().getStringExtra("link");
        // initView must run after setContentView, because it looks up the WebView in that layout.
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.agreement_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.loadUrl(link);
    }

    @Override
    protected void initListener() {

    }
}
