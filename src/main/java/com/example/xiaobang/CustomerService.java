/*
 * Shows the customer service number from the layout; the call button opens the dialer with that
 * number filled in, and the back icon closes the page.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 设置页的“客服”：显示客服电话，点按钮打开拨号界面。
 */
public class CustomerService extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private TextView txt_phonenum;
	private Button btn_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Tints the status bar white before the content view is set.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.customer_service_page);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_phonenum = (TextView) findViewById(R.id.txt_phonenum);
		btn_call = (Button) findViewById(R.id.btn_call);
		img_back.setOnClickListener(this);
		btn_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_call:
			// ACTION_DIAL 只打开拨号界面，由用户自己拨出
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + txt_phonenum.getText()));
			// The number is read from the label at tap time, so whatever text it shows becomes the
			// tel: Uri.
			startActivity(intent);
			break;
		}
	}
}
