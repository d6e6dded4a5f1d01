/*
 * Shows the user's balance and sends them on to recharge or withdrawal. The balance string and an
 * authentication status, which is -1 when missing, come from the launching intent. Withdrawal
 * branches on that status: an unknown status shows a toast, status 1 opens either payment-password
 * creation or the cash-out screen, and statuses 0, 2 and 3 show a dialog that can open
 * authentication. Sub-screens start with request code 123, and a 321 result from one of them
 * re-runs initView.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fragment.MyFragment;
import com.example.login.CreatePaymentPassword;
import com.example.utils.CommonDialog;
import com.example.utils.ToastManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MyAccoutActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_recharge;// 充值
	private RelativeLayout rl_withdraw;// 提现
	private ImageView img_back;
	private TextView tv_money;
	private String money;
	private Context mContext;
	private Intent mIntent;
	/**
	 * Authentication state read from the intent; -1 when the extra is missing.
	 */
	private int status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		setContentView(R.layout.activity_myaccount);
		mContext = this;
		mIntent = getIntent();
		money = mIntent.getStringExtra("money");
		status = mIntent.getIntExtra("status", -1);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_money = (TextView) findViewById(R.id.tv_money);
		// Drops the last character of money, so a value n characters long shows its first n-1;
		// money must be non-null and non-empty here.
		tv_money.setText(money.substring(0, money.length()-1));
		rl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);
		rl_withdraw = (RelativeLayout) findViewById(R.id.rl_withdraw);
		rl_recharge.setOnClickListener(this);
		rl_withdraw.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Returns whatever mIntent holds now: the launching intent, or the last intent this
			// screen built.
			setResult(321, mIntent);
			finish();
			break;
		case R.id.rl_recharge:
			mIntent = new Intent(mContext, RechargeActivity.class);
			startActivityForResult(mIntent, 123);
			break;
		case R.id.rl_withdraw:
			// 根据实名认证状态决定是否允许提现
			switch (status) {
			case -1:
				ToastManager.showToast(mContext, "未知错误", 1500);
				break;
			case 0:
				CommonDialog dialog = new CommonDialog(mContext);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

					@Override
					public void onClick() {
						mIntent = new Intent(mContext,
								AuthenticationActivity.class);
						startActivity(mIntent);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

					@Override
					public void onClick() {
					}
				});
				dialog.initDialog("需要完成实名认证后，方可提现", "再看看", "去认证").show();
				break;
			case 1:
				// A null, "0" or empty MyFragment.alipay_pwd sends the user to create a password
				// first; otherwise straight to NewCashPayments.
				if (MyFragment.alipay_pwd == null || MyFragment.alipay_pwd.equals("0")|| MyFragment.alipay_pwd.equals("")) {
					mIntent = new Intent(MyAccoutActivity.this,CreatePaymentPassword.class);
					mIntent.putExtra("flag", 1);  //1:代表是提现
					startActivityForResult(mIntent, 123);
				} else {
					mIntent = new Intent(MyAccoutActivity.this,NewCashPayments.class);
					startActivityForResult(mIntent, 123);
				}
				break;
			case 2:
				dialog = new CommonDialog(mContext);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

					@Override
					public void onClick() {
						mIntent = new Intent(mContext,
								AuthenticationActivity.class);
						startActivity(mIntent);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

					@Override
					public void onClick() {
					}
				});
				dialog.initDialog("需要完成实名认证后，方可提现", "再看看", "去认证").show();
				break;
			case 3:
				dialog = new CommonDialog(mContext);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

					@Override
					public void onClick() {
						mIntent = new Intent(mContext,
								AuthenticationActivity.class);
						startActivity(mIntent);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

					@Override
					public void onClick() {
					}
				});
				dialog.initDialog("需要完成实名认证后，方可提现", "再看看", "去认证").show();
				break;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-binds the views and listeners and sets the balance text again from the stored money
		// string.
		if (requestCode == 123 && resultCode == 321) {
			initView();
		}
	}

}
