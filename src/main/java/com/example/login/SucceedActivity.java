/*
 * Confirmation screen after a phone number change: it displays ChangeCellPhoneActivity.newPhone,
 * and its button opens MainActivity with a flag extra, while the back icon closes it.
 */
package com.example.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SucceedActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private Button btn_reset;
	private TextView txt_number;
	/**
	 * Fixed value, sent as the "flag" extra each time the button is pressed.
	 */
	private int flag=4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);

		setContentView(R.layout.verify_phone_one);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		txt_number = (TextView) findViewById(R.id.txt_number);
		img_back.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		// Reads a static field, so it shows whatever that activity last stored there.
		txt_number.setText(ChangeCellPhoneActivity.newPhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_reset:
			Intent mIntent = new Intent(this, MainActivity.class);
			mIntent.putExtra("flag", flag);
			// This activity is not finished, so it remains under MainActivity on the back stack.
			startActivity(mIntent);
			break;

		default:
			break;
		}

	}

}
