/*
 * Puts two pages, built from AccountActivity and PrePaymentActivity controllers bound to this
 * activity, into a SYBViewPagerBill and opens at the page named by the int "flag" extra. The back
 * image closes the screen.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.sybviewpager.SYBViewPagerBill;
import com.example.sybviewpager.SYBViewPagerCotroller;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class MyBillActivity extends BaseActivity {
	private SYBViewPagerBill myviewpager;
	private ImageView img_back;
	/**
	 * Created in initView with this activity as context; list order fixes their pages, with af at
	 * index 0 and pf at index 1.
	 */
	private AccountActivity af =null;
	private PrePaymentActivity pf = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);// 打开着色器，这个一定要写，不然不会有颜色产生
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_bill);
		initView();
	}
	
	private void initView() {
		myviewpager = (SYBViewPagerBill) findViewById(R.id.myiewpager);
		img_back= (ImageView) findViewById(R.id.img_back);
		af = new AccountActivity(MyBillActivity.this);
		pf = new PrePaymentActivity(MyBillActivity.this);
		ArrayList<SYBViewPagerCotroller> views = new ArrayList<SYBViewPagerCotroller>();
		views.add(af);
		views.add(pf);
		// Only 0 and 1 reach setViews; a missing extra gives -1, and for that or any other value
		// the controllers are never handed to the pager.
		int flag = this.getIntent().getIntExtra("flag", -1);
		if (flag == 0) {
			myviewpager.setViews(views, 0);
		} else if (flag == 1) {
			myviewpager.setViews(views, 1);// 将控制器添加到ViewPager中
		}
		myviewpager.setOnPageChangeListener(new SYBViewPagerBill.OnPageChange() {

			@Override
			public void onPageSelected(int currindex) {

			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public Intent getIntent() {
		return super.getIntent();
	}
}
