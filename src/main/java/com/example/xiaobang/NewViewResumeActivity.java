/*
 * Shows one job's resumes on a three-page pager (pending, passed and not passed pages), with the
 * job taken from the launching intent's "type" and "jobId" extras. The extras are copied into
 * static fields, and the page controllers read those fields when they are built and send their
 * requests. A receiver for the "com.resume" broadcast is registered in onCreate and removed in
 * onDestroy. Each time it fires it runs initView again, which builds three new page controllers,
 * and each of them downloads its list again.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.sybviewpager.SYBViewPagerBill;
import com.example.sybviewpager.SYBViewPagerCotroller;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class NewViewResumeActivity extends Activity implements View.OnClickListener {
	private ImageView img_back;
	private com.example.sybviewpager.SYBViewPagerBill myviewpager;
	private musicReceiver mReceiver;
	private PendingAuditResume par = null;
	private AlreadyPassedResume apr = null;
	private NotThroughResume ntr=null;
	/**
	 * Static so the page controllers can read them without a reference to this activity.
	 * NotThroughResume returns without sending its request when either value is null.
	 */
	public static String type = null;
	public static String jobId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		setContentView(R.layout.activity_new_view_resume);
		Intent intent = getIntent();
		// These must be assigned before initView, because the page constructors called there send
		// their requests right away using these statics.
		type = intent.getStringExtra("type");
		jobId = intent.getStringExtra("jobId");
		initView();
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.resume");
		mReceiver = new musicReceiver();
		// The receiver stays registered from here until onDestroy. A "com.resume" broadcast that
		// arrives in that window rebuilds every page.
		registerReceiver(mReceiver, mFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	public class musicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.resume")) {
				// This replaces all three controllers rather than refreshing them, so each page's
				// data is requested from the server again.
				initView();
			}
		}
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		myviewpager = (SYBViewPagerBill) findViewById(R.id.myiewpager);
		img_back.setOnClickListener(this);
		
		par = new PendingAuditResume(this);
		apr = new AlreadyPassedResume(this);
		ntr=new NotThroughResume(this);
		ArrayList<SYBViewPagerCotroller> views = new ArrayList<>();
		views.add(par);
		views.add(apr);
		views.add(ntr);
		// The order of the adds above sets the page order: pending, then passed, then not passed.
		myviewpager.setViews(views, 0);

		myviewpager.setOnPageChangeListener(new SYBViewPagerBill.OnPageChange() {

			@Override
			public void onPageSelected(int currindex) {
			}

		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
}
