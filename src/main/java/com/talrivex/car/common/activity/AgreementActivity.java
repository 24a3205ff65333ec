/*
 * Shows the user service agreement in a WebView, loaded from the same scheme and host as the HTTP
 * executor's server URL. onCreate sets the layout and title, then initView sets up the view and
 * starts the load; initListener attaches nothing.
 */
package com.talrivex.car.common.activity;

import android.net.Uri;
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
		// Wide viewport plus overview mode let the page lay out at its own width and then zoom out
		// to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// 设置字体大小
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);

		// 加载
		// The page is on the backend's host, the one of the serverURL setting.
		Uri server = Uri.parse(mHttpExecutor.getServerURL());
		agreementWebview.loadUrl(server.getScheme() + "://" + server.getEncodedAuthority() + "/interfaces/notify!softwareLicense");
	}

	@Override
	protected void initListener() {

	}

}
