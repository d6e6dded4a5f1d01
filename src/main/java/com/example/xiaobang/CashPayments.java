/*
 * Shows one of two payout pages, an Alipay page or a bank-card page, in the R.id.fragment
 * container and switches between them when either tab image or its label is tapped. Each tap goes
 * through yy(), which hides whatever page exists and then shows or lazily adds the chosen one, and
 * the onClick branch then repaints the tab images and label colours to match. Both the back image
 * and the hardware back key set result code 321 and finish the activity.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragment.AlipayFragment;
import com.example.fragment.BankCardFragment;
import com.example.fragment.MyFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class CashPayments extends BaseActivity implements View.OnClickListener {

	/**
	 * img_bg1 and img_bg2 are the left and right tab backgrounds; the selected tab uses the "_2"
	 * drawable.
	 */
	private ImageView img_back, img_bg1, img_bg2;
	/**
	 * txt_down is bound to R.id.txt_task (left tab, Alipay) and txt_fabu to R.id.txt_release
	 * (right tab, bank card).
	 */
	private TextView txt_down, txt_fabu;
	/**
	 * af and bcf stay null until yy() first adds them, or until they are found by tag after the
	 * activity is recreated.
	 */
	private AlipayFragment af = null;
	private BankCardFragment bcf = null;
	private FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		setContentView(R.layout.cash_payments);

		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_bg1 = (ImageView) findViewById(R.id.img_bg1);
		img_bg2 = (ImageView) findViewById(R.id.img_bg2);
		txt_down = (TextView) findViewById(R.id.txt_task);
		txt_fabu = (TextView) findViewById(R.id.txt_release);

		img_back.setOnClickListener(this);
		txt_down.setOnClickListener(this);
		txt_fabu.setOnClickListener(this);
		img_bg1.setOnClickListener(this);
		img_bg2.setOnClickListener(this);

		manager = getSupportFragmentManager();
		// Looking up the same tags that yy() uses means fragments the system restored are hidden
		// and shown again, not covered by a second copy.
		af = (AlipayFragment) manager.findFragmentByTag("alipay");
		bcf = (BankCardFragment) manager.findFragmentByTag("bankcard");
		// The tab images and label colours are not set here, so the layout's own values are what
		// appear with the first page.
		yy(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			Intent mIntent = new Intent(CashPayments.this, MyFragment.class);
			// Result 321 goes back to whichever caller started this screen for a result.
			setResult(321, mIntent);
			finish();
			break;
		// Tapping the left image and tapping its label run the same steps: the Alipay page, the
		// selected left background and a white left label.
		case R.id.img_bg1:
			yy(0);
			img_bg1.setImageResource(R.drawable.bg_left_2);
			img_bg2.setImageResource(R.drawable.bg_right_1);
			txt_down.setTextColor(getResources().getColor(R.color.white));
			txt_fabu.setTextColor(getResources().getColor(R.color.blue));
			break;

		case R.id.img_bg2:
			yy(1);
			img_bg1.setImageResource(R.drawable.bg_left_1);
			img_bg2.setImageResource(R.drawable.bg_right_2);
			txt_down.setTextColor(getResources().getColor(R.color.blue));
			txt_fabu.setTextColor(getResources().getColor(R.color.white));
			break;

		case R.id.txt_task:
			yy(0);
			img_bg1.setImageResource(R.drawable.bg_left_2);
			img_bg2.setImageResource(R.drawable.bg_right_1);
			txt_down.setTextColor(getResources().getColor(R.color.white));
			txt_fabu.setTextColor(getResources().getColor(R.color.blue));
			break;

		case R.id.txt_release:
			yy(1);
			img_bg1.setImageResource(R.drawable.bg_left_1);
			img_bg2.setImageResource(R.drawable.bg_right_2);
			txt_down.setTextColor(getResources().getColor(R.color.blue));
			txt_fabu.setTextColor(getResources().getColor(R.color.white));
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent(CashPayments.this, MyFragment.class);
			setResult(321, mIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	// 0 显示支付宝页，1 显示银行卡页
	public void yy(int position) {
		FragmentTransaction transaction = manager.beginTransaction();
		if (af != null) {
			transaction.hide(af);
		}

		if (bcf != null) {
			transaction.hide(bcf);
		}

		if (position == 0) {
			if (af == null) {
				af = new AlipayFragment();
				transaction.add(R.id.fragment, af, "alipay");
			} else {
				transaction.show(af);
			}
		} else if (position == 1) {
			if (bcf == null) {
				bcf = new BankCardFragment();
				transaction.add(R.id.fragment, bcf, "bankcard");
			} else {
				transaction.show(bcf);
			}
		}
		transaction.commit();
	}
}
