/*
 * Confirms that table items were sent. It reads a count, a time and a review status code from the
 * launching intent, turns the code into a status label, and shows them as one sentence. The back
 * text closes the screen. The phone text opens a dialog with a customer service number, and
 * confirming the dialog places the call.
 */
package com.example.xiaobang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 操作表格成功发送界面
 */
public class TableMsgSureActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private TextView tv_msg, tv_back, tv_phone;
	private Intent mIntent;
	private int num;
	private String date;// 发送消息的时间
	private String str_status;// 表格审核的状态
	private int status;// status 2未审核  4已通过  5未通过
	private AlertDialog alertDialog, alertDialog_registration;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_tablemsgsure);
		mContext = this;
		initView();
	}

	private void initView() {
		mIntent = getIntent();
		num = mIntent.getIntExtra("num", 0);
		date = mIntent.getStringExtra("date");
		// When the "status" extra is absent the code defaults to 2, the unreviewed label.
		status = mIntent.getIntExtra("status", 2);
		// A status other than 2, 4 or 5 leaves str_status null, and StringBuffer.append then
		// writes the text "null" in its place.
		switch (status) {
		case 2:
			str_status = "未审核";
			break;
		case 4:
			str_status = "已通过";
			break;
		case 5:
			str_status = "未通过";
			break;

		default:
			break;
		}
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		StringBuffer sb = new StringBuffer();
		// Example: status 4 and num 3 give the date text, then "已通过共3项已发送成功。"; a missing "date"
		// extra also appears as "null".
		sb.append(date).append(str_status).append("共").append(num)
				.append("项已发送成功。");
		tv_msg.setText(sb);
		tv_back.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			initAlertDialogPhone();
			break;
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** 拨打客服电话 */
	private void initAlertDialogPhone() {
		// A new dialog is built on each tap; it is shown before getWindow().setContentView because
		// an AlertDialog installs its own layout when shown, and replacing the content has to come
		// after that.
		alertDialog_registration = new AlertDialog.Builder(this)
				.create();
		alertDialog_registration.show();
		Window win = alertDialog_registration.getWindow();
		win.setContentView(R.layout.activity_resume_registration_menu);
		TextView tiitle = (TextView) win.findViewById(R.id.tv_title);// 标题
		tiitle.setText("客服电话\r\n\r\n" + "400-000-0000");

		// 取消
		win.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The isShowing check means dismiss is only called on a dialog that is
						// still on screen.
						if (alertDialog_registration != null
								&& alertDialog_registration.isShowing()) {
							alertDialog_registration.dismiss();
						}
					}
				});
		// 拨打电话
		win.findViewById(R.id.tv_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertDialog_registration != null
								&& alertDialog_registration.isShowing()) {
							alertDialog_registration.dismiss();
						}
						// ACTION_CALL dials straight away and needs the CALL_PHONE permission;
						// without it startActivity throws a SecurityException and the dialer
						// opens instead.
						mIntent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:4000000000"));
						try {
							startActivity(mIntent);
						} catch (SecurityException e) {
							mIntent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:4000000000"));
							startActivity(mIntent);
						}
						alertDialog_registration.cancel();
					}
				});

	}
}
