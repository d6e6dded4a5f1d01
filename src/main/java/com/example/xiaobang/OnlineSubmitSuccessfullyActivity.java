/*
 * A confirmation screen after an online submission whose only way out is its button, because the
 * back key is consumed. The caller's "flag" extra, -1 when absent, picks where the button leads. A
 * value of 1 broadcasts the "com.payment" action and opens MyMissionActivity with that same
 * intent. Any other value opens NewReleaseTaskActivity.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class OnlineSubmitSuccessfullyActivity extends BaseActivity{
	private Button btn_back;
	private int flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		//设置Android状态栏的颜色
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);				
		tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
		setContentView(R.layout.activity_online_submit);	
		flag = getIntent().getIntExtra("flag", -1);
		initView();
	}
	private void initView() {
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flag==1){
					Intent mIntent=new Intent(OnlineSubmitSuccessfullyActivity.this,MyMissionActivity.class);
					mIntent.setAction("com.payment");
					// One intent is both broadcast with the "com.payment" action and used to start
					// MyMissionActivity.
					sendBroadcast(mIntent);
					startActivity(mIntent);	
				}else{
					Intent mIntent=new Intent(OnlineSubmitSuccessfullyActivity.this,NewReleaseTaskActivity.class);
					startActivity(mIntent);
				}
			}
		});
	}
	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the default back handling never runs.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
