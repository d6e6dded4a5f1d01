/*
 * Shows the amount due and the balance from the launching intent. The pay button opens a
 * SercurityDialog, and a completed password triggers HttpUtil.fabuTaskOnPay for the task id with
 * the user id from HomePageFragment. Results come back through the FabuTaskGiveUpListener
 * callbacks. payOk branches on the type code to finish, send the user to recharge or to set a
 * payment password, or let the password be retyped. GiveUpError closes the dialog when the network
 * request fails.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.interfaces.FabuTaskGiveUpListener;
import com.example.login.CreatePaymentPassword;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.SercurityDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 为发布的线上任务付款：显示应付金额 "money" 和账户余额 "wealth"，输入支付密码后从余额付 "jid" 这个任务。
 * 付款成功后打开 OnlineSubmitSuccessfullyActivity，"flag" 原样传过去（1：从我的发布列表来，2：刚发布完）。
 */
public class ConfirmPaymentActivity extends BaseActivity implements View.OnClickListener, FabuTaskGiveUpListener {

	private ImageView img_back;
	private TextView txt_money, txt_wealth;
	private Button btn_pay;
	private String money, wealth, jid;
	private int flag;
	private SercurityDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.confirm_payment_page);
		Intent mIntent = getIntent();
		money = mIntent.getStringExtra("money");
		wealth = mIntent.getStringExtra("wealth");
		jid = mIntent.getStringExtra("jid");
		// -1 when the launching intent carries no flag; the value is only passed on.
		flag = mIntent.getIntExtra("flag", -1);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_money = (TextView) findViewById(R.id.txt_money);
		txt_wealth = (TextView) findViewById(R.id.txt_wealth);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		txt_money.setText("应付金额：￥ " + money);
		txt_wealth.setText("账户余额：￥ " + wealth);
		img_back.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_pay:
			intputPassWord();
			break;
		}
	}

	/**
	 * 打开密码框；输完密码就发付款请求，结果回到 payOk
	 */
	private void intputPassWord() {
		// A new dialog per tap; the field keeps the latest one so payOk and GiveUpError can reset
		// or close it.
		dialog = new SercurityDialog(this);
		dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {

			@Override
			public void inputComplete(String passWord, View viewload) {
				HttpUtil.fabuTaskOnPay(ConfirmPaymentActivity.this, HomePageFragment.uid, jid,
						ConfirmPaymentActivity.this, btn_pay, flag, passWord, viewload);
			}
		});
		dialog.show();
		dialog.getTv_money().setText("￥ " + money);
	}

	@Override
	public void payOk(int returnCode, String desc, View view, int state, String jobId, String type) {
		// Type 1 needs code 200 to count as success; types 2 to 4 are checked without the code,
		// and anything else is a failure.
		if (returnCode == 200 && "1".equals(type)) {
			ToastManager.showToast(this, "支付成功", 0);
			dismissDialog();
			Intent mIntent = new Intent(this, OnlineSubmitSuccessfullyActivity.class);
			mIntent.putExtra("flag", flag);
			startActivity(mIntent);
			// Closes this page so going back from the success page skips the payment screen.
			finish();
		} else if ("2".equals(type)) {
			ToastManager.showToast(this, "余额不足,请充值", 3000);
			dismissDialog();
			// This page stays open under the recharge page, so the user can come back and pay
			// again.
			startActivity(new Intent(this, RechargeActivity.class));
		} else if ("3".equals(type)) {
			// 密码错误：密码框不关，清空后重输
			ToastManager.showToast(this, "密码错误,请重试", 3000);
			if (dialog != null && dialog.isShowing()) {
				dialog.allHidden();
				// Without resetting the count the dialog would still see six digits and keep
				// ignoring every key.
				dialog.mPwdCountNum = 0;
				dialog.mPassWord = "";
			}
		} else if ("4".equals(type)) {
			ToastManager.showToast(this, "尚未设置支付密码,请设置!", 3000);
			dismissDialog();
			startActivity(new Intent(this, CreatePaymentPassword.class));
		} else {
			ToastManager.showToast(this, "支付失败", 3000);
			dismissDialog();
		}
	}

	/**
	 * Avoids dismissing a dialog that was never opened or is already closed.
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void GiveUpError(String msg) {
		dismissDialog();
		ToastManager.showToast(this, "糟糕,网络连接失败", 1000);
	}

	@Override
	public void GiveUpSuccssful(String ResumeId, String ResumeText, int Price) {
	}
}
