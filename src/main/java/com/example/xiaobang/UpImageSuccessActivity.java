/*
 * Tells the user how many hours the review of their upload will take, then lets them close the
 * screen or move on to MyApprenticeAcitvity. The hour count comes from the launching intent's
 * "time" extra, and a single click handler routes both buttons.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class UpImageSuccessActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private Intent mIntent;

	
	private int time;
	private TextView tv_time ;
	private Button btn_commit;
	private RelativeLayout rl_jump_apprentice ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, which is why this
		// runs ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 打开透明通知栏
        tintManager.setStatusBarTintEnabled(true);
        // 设置颜色
        tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_upimagesuccess);
		mContext = this;
		initView();
		initDate();
	}

	
	private void initView(){
		mIntent = getIntent();
		// Falls back to 24 when the caller sends no "time" extra. For example, time 12 gives
		// "12小时内会给出审核结果，请耐心等待".
		time = mIntent.getIntExtra("time", 24);
		
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setText(time+"小时内会给出审核结果，请耐心等待");
		btn_commit = (Button) findViewById(R.id.btn_commit);
		rl_jump_apprentice = (RelativeLayout) findViewById(R.id.rl_jump_apprentice);
		
		btn_commit.setOnClickListener(this);
		rl_jump_apprentice.setOnClickListener(this);
	}
	private void initDate(){
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_commit:
			finish();
			break;
			
		case R.id.rl_jump_apprentice:
			mIntent = new Intent();
			mIntent.setClass(mContext, MyApprenticeAcitvity.class); 
			startActivity(mIntent);
			break;
			
			default:
				break;
		}
	}
}
