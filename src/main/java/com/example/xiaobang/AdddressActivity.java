/*
 * Shows the user's address list page in a WebView, with the user id appended to the page address.
 * JavaScript is turned on. WebviewClient shows the title bar and back button only when the exact
 * address-list address starts loading, and hides them for any other page. Its other overrides just
 * defer to WebViewClient.
 */
package com.example.xiaobang;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class AdddressActivity extends BaseActivity {

	private ImageView img_back;
	private WebView webView;
	private TextView text;
	private RelativeLayout rela_one;
	private View view0;

	/**
	 * Built when the activity object is created, so it uses HomePageFragment.uid as it stands at
	 * that moment.
	 */
	private String url = "http://www.shop.example/app_myindent/address_list.php?uid="
			+ HomePageFragment.uid;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_addr);
		initView();
		
		WebSettings settings = webView.getSettings();
		// 设置WebView支持JavaScript脚本
		settings.setJavaScriptEnabled(true);
		// Without this client the title-bar switching in onPageStarted would never run.
		webView.setWebViewClient(new WebviewClient());
		webView.loadUrl(url);

	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		webView = (WebView) findViewById(R.id.webView);
		text = (TextView) findViewById(R.id.text);
		rela_one = (RelativeLayout) findViewById(R.id.rela_one);
		view0 = findViewById(R.id.view0);

	}

	class WebviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The default WebViewClient returns false here, so links open inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 仅在地址列表页显示标题栏
			if (AdddressActivity.this.url.equals(url)) {
				rela_one.setVisibility(View.VISIBLE);
				view0.setVisibility(View.VISIBLE);
				text.setText("我的地址");
				// The listener is set again each time the list page starts; tapping back closes
				// the activity.
				img_back.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
			} else {
				// Any other address, including one with extra query text, hides the bar and its
				// divider.
				rela_one.setVisibility(View.GONE);
				view0.setVisibility(View.GONE);
			}

			super.onPageStarted(view, url, favicon);
		}
	}
}
