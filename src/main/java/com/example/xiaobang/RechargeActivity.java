/*
 * Takes an amount, checks it, asks the server for an order and hands the returned order to the
 * WeChat SDK as a PayReq. A single ProgressDialog built in initView is shown while the order
 * request runs. It is dismissed in both server callbacks. The back icon and the back key both go
 * through back(), so the result code is set the same way on either path.
 */
package com.example.xiaobang;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.interfaces.WechatPayListener;
import com.example.model.WechatPayResult;
import com.example.utils.HttpUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 账户充值：输入金额，向服务器要一个微信支付订单（HttpUtil.wechatPay），再把支付请求交给微信。
 * 微信没有收下请求时告诉用户没有付款，余额不变。
 * 返回时带结果码 321，MyFragment、MyAccoutActivity 收到后刷新余额。
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, WechatPayListener {

	private ImageView img_back;
	private EditText edit_money;
	private Button btn_recharge;
	/**
	 * Created once in initView and reused for every order request.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.recharge_page);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		edit_money = (EditText) findViewById(R.id.edit_money);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		progressDialog = new ProgressDialog(this);
		img_back.setOnClickListener(this);
		btn_recharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			back();
			break;
		case R.id.btn_recharge:
			recharge();
			break;
		}
	}

	private void recharge() {
		String money = edit_money.getText().toString().trim();
		// Stays 0 when parsing fails, so text like "abc" falls into the value <= 0 branch below.
		double value = 0;
		try {
			value = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			// 空或不是数字
		}
		// Empty text is checked first so it gets its own message; "0" gives the second message,
		// and " 12.5 " passes as 12.5.
		if (money.equals("")) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
		} else if (value <= 0) {
			Toast.makeText(this, "充值金额必须大于0", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog.setMessage("正在下单...");
			// Tapping outside cannot close the dialog; only the two callbacks below dismiss it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// The trimmed text, not the parsed double, goes to the server, so "12.50" is sent as
			// typed.
			HttpUtil.wechatPay(money, HomePageFragment.uid, this, this);
		}
	}

	/**
	 * 服务器下好了订单（订单不成功时 wxPay 为 null）
	 */
	@Override
	public void wechatPaySuccful(WechatPayResult wxPay) {
		// Dismissed before the null check so a failed order does not leave the dialog on screen.
		progressDialog.dismiss();
		if (wxPay == null) {
			Toast.makeText(this, "下单失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Each field is copied unchanged from the server's order, with packages going into
		// packageValue.
		PayReq req = new PayReq();
		req.appId = wxPay.getAppid();
		req.partnerId = wxPay.getPartnerid();
		req.prepayId = wxPay.getPrepayid();
		req.packageValue = wxPay.getPackages();
		req.nonceStr = wxPay.getNoncestr();
		req.timeStamp = wxPay.getTimestamp();
		req.sign = wxPay.getSign();
		// Created without an app id; registerApp then uses the app id from the order, the same one
		// placed in req.appId.
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(wxPay.getAppid());
		// 付款结果由微信另行通知；请求没交出去就是没有付款，余额不变
		if (!api.sendReq(req)) {
			Toast.makeText(this, "微信支付未完成，余额未变动", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void wechatPayError(String msg) {
		progressDialog.dismiss();
		Toast.makeText(this, "糟糕,网络连接失败", Toast.LENGTH_SHORT).show();
	}

	private void back() {
		// 321 is set whether or not anything was paid, so callers refresh the balance on every
		// return.
		setResult(321);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through back() so the 321 result is set on this path
		// too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
