package com.talrivex.car.common.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talrivex.car.R;
import com.master.framework.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

	private WebView agreementWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activity, "星星车帮用户服务协议");
		setRightImageGone();

		initView();
		initListener();
	}

	@Override
	protected void initView() {
		agreementWebview = (WebView) findViewById(R.id.agreement_web_view);

		// WebSettings
		WebSettings webSettings = agreementWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// 设置字体大小
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);

		// 加载
		agreementWebview.loadUrl("http://203.0.113.10/interfaces/notify!softwareLicense");
	}

	@Override
	protected void initListener() {

	}

}
