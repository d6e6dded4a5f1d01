/*
 * Displays whatever web page arrives as "aurl", in the same layout as GanMaActivity. JavaScript is
 * on, and the header title follows the page's own title as it loads.
 */
package com.example.xiaobang;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 首页活动横幅（rela_tiao）打开的网页：加载 HomePageFragment 传来的 "aurl"，标题用网页自己的标题。
 */
public class HtmlGanMaActivity extends BaseActivity implements OnClickListener {

	private ImageView img_back;
	private TextView txt_title;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.ganma_webpage);
		// initView must run first so the clients are attached before loading starts.
		initView();
		// HomePageFragment 只在 aurl 是真实链接时才打开本页
		webView.loadUrl(getIntent().getStringExtra("aurl"));
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		webView = (WebView) findViewById(R.id.webView);
		img_back.setOnClickListener(this);

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		// 页面里的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		// onReceivedTitle can fire again as this page and later pages load, so the header always
		// shows the latest title.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				txt_title.setText(title);
			}
		});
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
