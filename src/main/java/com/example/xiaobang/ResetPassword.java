/*
 * Screen where a user sets a new login password after phone verification. Tapping OK checks that
 * both fields are filled, then shows a progress dialog. It posts flag "forget_set" to api/set.php,
 * together with the shared uid from HomePageFragment, the phone number from VerifyPhoneActivity
 * and both typed values. The success callback parses the JSON reply, stores its code in the code
 * field and passes the parsed object to mHandler. The handler opens ResetSuccessForget on 200, or
 * shows the server's desc on 300 with type 1.
 */
package com.example.xiaobang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.login.ResetSuccessForget;
import com.example.login.VerifyPhoneActivity;
import com.example.utils.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends BaseActivity implements View.OnClickListener {
	private Button btn_ok;
	private ProgressDialog progressDialog = null;
	private TextView text;
	private EditText edit_name, edit_name_again;
	private ImageView img_back;
	/**
	 * Code from the last parsed reply. It is written in onSuccess before the message is sent, and
	 * then read in handleMessage to choose the outcome.
	 */
	private int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because requesting a window feature after content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置手机状态栏颜色
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		setContentView(R.layout.confim_password);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_ok = (Button) findViewById(R.id.btn_OK);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name_again = (EditText) findViewById(R.id.edit_name_again);
		text = (TextView) findViewById(R.id.text);
		progressDialog = new ProgressDialog(this);
		img_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		text.setText("重置密码");
		// A null, empty or "0" uid is normalised to "", so the uid body parameter below is the
		// empty string in all three cases.
		if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
			HomePageFragment.uid = "";
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_OK:
			getDate_login();
			break;
		default:
			break;
		}

	}

	private void getDate_login() {
		final String pwd = edit_name.getText().toString().trim();
		String pwdAgain = edit_name_again.getText().toString().trim();
		// Both values are trimmed first, so a field of only spaces counts as empty.
		if (pwd.equals("")) {
			Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
		} else {
			if (pwdAgain.equals("")) {
				Toast.makeText(this, "请确认该密码与新密码一致", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog.setMessage("请稍后...");
				progressDialog.show();
				// Outside touches cannot dismiss the dialog, so it stays until one of the
				// callbacks below dismisses it.
				progressDialog.setCanceledOnTouchOutside(false);
				RequestParams params = new RequestParams();
				params.addBodyParameter("flag", "forget_set");
				params.addBodyParameter("uid", HomePageFragment.uid);
				params.addBodyParameter("pwd", pwd);
				// The phone number is read from the static field on VerifyPhoneActivity.
				params.addBodyParameter("phone", VerifyPhoneActivity.phone);
				params.addBodyParameter("pwds", pwdAgain);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/set.php", params, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						Toast.makeText(ResetPassword.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String result = responseInfo.result.toString();
						try {
							JSONObject obj = new JSONObject(result);
							code = obj.getInt("code");
							// The result is discarded, but getString throws JSONException when
							// desc is missing, and that skips sending the handler message.
							obj.getString("desc");
							// The parsed object is handed to mHandler so the dialog, toast and
							// navigation run in handleMessage on the looper of the thread that
							// created the activity.
							Message msg = mHandler.obtainMessage();
							msg.obj = obj;
							mHandler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 200 starts ResetSuccessForget without finishing this activity, so going back
			// returns to this screen.
			if (code == 200) {
				progressDialog.dismiss();
				Intent mIntent = new Intent(ResetPassword.this, ResetSuccessForget.class);
				startActivity(mIntent);
			} else if (code == 300) {
				try {
					JSONObject object = (JSONObject) msg.obj;
					// Type is read as an int, so a non-numeric type throws and is caught below.
					// Only type 1 dismisses the dialog and shows desc.
					int type = object.getInt("type");
					String desc = object.getString("desc");
					if (type == 1) {
						progressDialog.dismiss();
						Toast.makeText(ResetPassword.this, desc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
}
