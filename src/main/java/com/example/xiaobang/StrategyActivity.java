/*
 * Shows one of two web pages in a WebView, with the title chosen by the integer "flag" intent
 * extra. A flag of 0 shows 攻略 and loads url, and a flag of 1 shows 收徒 and loads url1. Any other
 * value, including the -1 default when the extra is absent, leaves the title and WebView as the
 * layout defines them. The back icon closes the screen.
 */
package com.example.xiaobang;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StrategyActivity extends BaseActivity implements OnClickListener {

	private ImageView img_back;
	private WebView webView;
	/**
	 * Loaded when flag is 0.
	 */
	private String url = "http://www.guide-site.example/app/strategy1.html";
	private TextView text;

	/**
	 * Loaded when flag is 1.
	 */
	private String url1 = "http://www.guide-site.example/master/st_strategy.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white); // 设置通知栏颜色
		setContentView(R.layout.activity_strategy);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		webView = (WebView) findViewById(R.id.webView);
		text = (TextView) findViewById(R.id.text);
		img_back.setOnClickListener(this);
		// With -1 as the default, an intent without "flag" matches neither branch below, so
		// nothing is loaded.
		int flag = this.getIntent().getIntExtra("flag", -1);
		if (flag == 0) {
			// 攻略
			text.setText("攻略");
			WebSettings setting = webView.getSettings(); // 获取web设置对象
			setting.setJavaScriptEnabled(true);
			// Setting a client keeps link navigation inside this WebView instead of handing it to
			// an outside browser.
			webView.setWebViewClient(new WebviewClient()); // 设置web视图客户端
			webView.loadUrl(url); // 加载网址
		} else if (flag == 1) {
			// 收徒
			text.setText("收徒");
			WebSettings setting = webView.getSettings(); // 获取web设置对象
			setting.setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebviewClient()); // 设置web视图客户端
			webView.loadUrl(url1); // 加载网址
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			StrategyActivity.this.finish();
			break;
		}
	}

	/**
	 * Only overrides onPageFinished to call the superclass, so its effect is just to act as the
	 * WebView's client.
	 */
	class WebviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}
}
