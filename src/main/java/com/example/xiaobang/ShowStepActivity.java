/*
 * Shows one image whose address arrives as the "iv_url" intent extra, loaded by Glide into
 * iv_step, and closes when the back icon or the image is tapped. onCreate builds the white status
 * bar and layout, then runs initView before initIntentData so that iv_step is found before the
 * image load targets it.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ShowStepActivity extends BaseActivity implements OnClickListener {

	private ImageView img_back;
	private ImageView iv_step;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white); // 设置通知栏颜色
		setContentView(R.layout.activity_showstep);
		initView();
		initIntentData();
	}

	private void initIntentData() {
		mIntent = getIntent();
		String iv_url = mIntent.getStringExtra("iv_url");
		// Using the application context ties the Glide request to the application rather than to
		// this activity's lifecycle.
		Glide.with(getApplicationContext()).load(iv_url).into(iv_step);
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		iv_step = (ImageView) findViewById(R.id.iv_step);
		img_back.setOnClickListener(this);
		iv_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both ids finish the activity, so a tap on the image works the same as the back icon.
		switch (v.getId()) {
		case R.id.img_back:
			ShowStepActivity.this.finish();
			break;

		case R.id.iv_step:
			ShowStepActivity.this.finish();
			break;
		}
	}

}
