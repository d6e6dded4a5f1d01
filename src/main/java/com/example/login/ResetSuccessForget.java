/*
 * Success page shown after a password reset. Its button, relabelled at start-up, opens
 * LoginActivity, while the back icon just closes the page.
 */
package com.example.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ResetSuccessForget extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private Button btn_reset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		
		setContentView(R.layout.resetsuccess);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		img_back.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		// The label is set in code, replacing whatever text the shared layout gives this button.
		btn_reset.setText("回到登录页");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_reset:
			Intent mIntent = new Intent(this, LoginActivity.class);
			// The login screen is started without finishing this one, so this page stays on the
			// back stack beneath it.
			startActivity(mIntent);
			break;

		default:
			break;
		}

	}

}
