/*
 * Shows a fixed "about" screen: it hides the title bar, tints the status bar white, fills in a
 * version label and a hard-coded description, and closes when the back image is tapped.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class AboutGanMaActivity extends Activity implements View.OnClickListener {

	private ImageView img_back;
	private TextView txt_banben,txt_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去掉标题栏
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				// The no-title request has to come before super.onCreate and setContentView,
				// because Android rejects window features once content has been set.
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_about_ganma);
				
				//设置状态栏的颜色
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				//使用颜色资源
				tintManager.setStatusBarTintResource(R.color.white);
				
				initView();
	}

	private void initView() {
		img_back=(ImageView)findViewById(R.id.img_back);
		txt_banben=(TextView)findViewById(R.id.txt_banben);
		txt_content=(TextView)findViewById(R.id.txt_content);
		
		img_back.setOnClickListener(this);
		txt_banben.setText("v"+"2.2.0");
		txt_content.setText("　　干嘛app是一款以兼职为切入点的移动应用，通过干嘛app，既可以帮你打发空闲时间，又可以通过完成应用提供的任务或兼职获取收益，同时你也可以通过这款应用发布任务，找人帮忙。");
	}

	@Override
	public void onClick(View v) {
		// Only the back image is routed here, and it finishes the activity without setting a
		// result.
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		}
	}



}
