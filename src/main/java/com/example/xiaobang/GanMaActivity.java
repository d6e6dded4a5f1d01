/*
 * Loads one fixed page, HttpUtil.requestUrl followed by app/ganma.html, into a WebView with
 * JavaScript on, under a back icon and the fixed title 干妈计划.
 */
package com.example.xiaobang;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.utils.HttpUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 首页“干妈计划”入口（RELATIVE）打开的介绍网页，不带参数。
 */
public class GanMaActivity extends BaseActivity implements OnClickListener {

	private ImageView img_back;
	private TextView txt_title;
	private WebView webView;
	// 页面放在应用自己的服务器上
	private String url = HttpUtil.requestUrl + "app/ganma.html";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.ganma_webpage);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		webView = (WebView) findViewById(R.id.webView);
		img_back.setOnClickListener(this);
		txt_title.setText("干妈计划");

		WebSettings setting = webView.getSettings();
		// The SuppressLint on onCreate silences the lint warning raised by this
		// setJavaScriptEnabled call.
		setting.setJavaScriptEnabled(true);
		// With a plain WebViewClient, links the page follows load inside this WebView rather than
		// in an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
}
