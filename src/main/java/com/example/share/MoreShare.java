/*
 * Reads the share title and text once from the launching Intent in initData and shows them in
 * initView. It hands them to a system chooser when share is tapped. onCreate must keep initData
 * ahead of initView, because initView displays the fields that initData fills. Tapping back or
 * sharing both close the page.
 */
package com.example.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 分享页（各页面按类名 "com.example.share.MoreShare" 打开）：显示要分享的标题 "title" 和内容 "content"，
 * 点分享后用 ACTION_SEND 交给用户选的应用。
 * "flag" 是分享的来源：1 任务收徒、2 发布收徒（这两种带上收徒邀请链接，和 MyCardActivity 的二维码相同），
 * 3 兼职、4 实习、6 刚发布的兼职。
 */
public class MoreShare extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private TextView txt_title, txt_content;
	private Button btn_share;
	private String title, text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.more_share_page);
		initData();
		initView();
	}

	private void initData() {
		Intent mIntent = getIntent();
		// A missing flag reads as -1. Like 3, 4 and 6, it matches no branch below, so no link is
		// added.
		int flag = mIntent.getIntExtra("flag", -1);
		title = mIntent.getStringExtra("title");
		String content = mIntent.getStringExtra("content");
		// 有的页面什么都不带
		if (title == null) {
			title = "【干嘛】强烈推荐!";
		}
		text = content == null ? "" : content;
		String url = null;
		if (flag == 1) {
			url = "http://www.share-host.example/app/rst_share.php?sid=" + HomePageFragment.uid;
		} else if (flag == 2) {
			url = "http://www.share-host.example/app/fst_share.php?sid=" + HomePageFragment.uid;
		}
		if (url != null) {
			// With content "abc" the text becomes "abc", a newline, then the link. With no content
			// the link stands alone.
			text = text.equals("") ? url : text + "\n" + url;
		}
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_content = (TextView) findViewById(R.id.txt_content);
		btn_share = (Button) findViewById(R.id.btn_share);
		txt_title.setText(title);
		txt_content.setText(text);
		img_back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_share:
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			// The title always leads the body. With empty text the body is just the title, with no
			// trailing newline.
			send.putExtra(Intent.EXTRA_TEXT, text.equals("") ? title : title + "\n" + text);
			startActivity(Intent.createChooser(send, "分享到"));
			// Closing right after starting the chooser means returning from the chosen app does
			// not land back on this page.
			finish();
			break;
		}
	}
}
