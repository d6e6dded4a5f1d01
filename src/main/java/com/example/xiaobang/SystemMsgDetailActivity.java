/*
 * Shows one system message. The three texts arrive as Intent extras and are set on their TextViews
 * once, in onCreate. The back icon closes the page, and nothing is loaded or changed here.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 一条系统消息的全文：SystemMessageActivity 把列表行上的标题、内容、时间原样传来。
 */
public class SystemMsgDetailActivity extends BaseActivity {

	private ImageView img_back;
	private TextView txt_title, txt_time, txt_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, which window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// Tints the status bar white, the same three steps each activity here opens with.
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.system_msg_detail_page);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_content = (TextView) findViewById(R.id.txt_content);
		// 传来的是 TextView.getText() 的 CharSequence
		Intent mIntent = getIntent();
		// A missing extra comes back as null, and TextView shows null as empty text, so an absent
		// field leaves a blank line instead of failing.
		txt_title.setText(mIntent.getCharSequenceExtra("txt_title"));
		txt_time.setText(mIntent.getCharSequenceExtra("txt_time"));
		txt_content.setText(mIntent.getCharSequenceExtra("txt_content"));
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
