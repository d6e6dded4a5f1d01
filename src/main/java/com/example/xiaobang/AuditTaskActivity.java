/*
 * Hosts a three-page audit pager for one task: not audited, passed and not passed. Each page is
 * built with the taskId from the intent. Leaving by the back icon or the hardware back key first
 * sends a broadcast with action "com.halou" and then finishes.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.sybviewpager.AlreadyPassed;
import com.example.sybviewpager.NotAudited;
import com.example.sybviewpager.NotPassed;
import com.example.sybviewpager.SYBViewPagerAudit;
import com.example.sybviewpager.SYBViewPagerCotroller;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class AuditTaskActivity extends BaseActivity implements View.OnClickListener {
	private SYBViewPagerAudit sybViewPagerAudit;
	private NotAudited cot1;
	private AlreadyPassed cot2;
	private NotPassed cot3;
	private ImageView img_back;
	private String taskId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true); 
		tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
		setContentView(R.layout.audit_task);
		Intent intent = getIntent();
		// taskId must be read before initView because every page controller is built with it.
		taskId = intent.getStringExtra("taskId");
		initView();
	}
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		sybViewPagerAudit = (SYBViewPagerAudit) findViewById(R.id.myiewpager);
		cot1 = new NotAudited(this,taskId);
		cot2 = new AlreadyPassed(this,taskId);
		cot3 = new NotPassed(this,taskId);
		img_back.setOnClickListener(this);
		// Pages are added in the order not audited, passed, not passed; 0 is passed along with
		// this list to setViews.
		ArrayList<SYBViewPagerCotroller> cotrollers = new ArrayList<SYBViewPagerCotroller>();
		cotrollers.add(cot1);
		cotrollers.add(cot2);
		cotrollers.add(cot3);
		sybViewPagerAudit.setViews(cotrollers, 0);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			Intent intent = new Intent();
			// The broadcast lets any receiver registered for this action know the audit screen is
			// closing.
			intent.setAction("com.halou");
			sendBroadcast(intent);
			finish();
			break;
			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the same broadcast and finishes here, and the event still goes on to
		// the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction("com.halou");
			sendBroadcast(intent);
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	

}
