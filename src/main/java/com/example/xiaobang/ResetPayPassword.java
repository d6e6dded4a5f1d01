/*
 * Screen for setting a six-character payment password, using the same confim_password layout as
 * the login reset screen. On OK it checks both fields in turn for being empty and for being
 * exactly 6 characters after trimming. It then shows a progress dialog and posts flag "pay_set",
 * the shared uid and both values to api/set.php. The success callback stores the reply's code and
 * forwards the parsed JSON to mHandler. The handler opens ResetSuccessForget on 200, or shows the
 * server's desc on 300 when type contains "1" or "2".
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
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.login.ResetSuccessForget;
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

public class ResetPayPassword extends BaseActivity implements View.OnClickListener {
	private Button btn_ok;
	private ProgressDialog progressDialog = null;
	private EditText edit_name, edit_name_again;
	private ImageView img_back;
	/**
	 * Code from the last parsed reply. onSuccess sets it before sending the message, and mHandler
	 * reads it.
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

	/**
	 * No title text or uid normalisation is done here, so HomePageFragment.uid is sent as it
	 * stands.
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_ok = (Button) findViewById(R.id.btn_OK);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name_again = (EditText) findViewById(R.id.edit_name_again);
		progressDialog = new ProgressDialog(this);
		img_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_OK:
			getDate_pay();
			break;
		default:
			break;
		}

	}

	private void getDate_pay() {
		final String pwd = edit_name.getText().toString().trim();
		String pwdAgain = edit_name_again.getText().toString().trim();
		// The checks stop at the first one that fails. For example, a trimmed "12345" fails the
		// length check, and pwdAgain is never examined.
		if (pwd.equals("")) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (pwd.length() != 6) {
				Toast.makeText(this, "请输入6位新密码", Toast.LENGTH_SHORT).show();
			} else {
				if (pwdAgain.equals("")) {
					Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
				} else {
					if (pwdAgain.length() != 6) {
						Toast.makeText(this, "请输入6位新密码", Toast.LENGTH_SHORT).show();
					} else {
						progressDialog.setMessage("正在提交中...");
						progressDialog.show();
						// Outside touches cannot dismiss the dialog, so only the callbacks or the
						// handler close it.
						progressDialog.setCanceledOnTouchOutside(false);
						RequestParams params = new RequestParams();
						params.addBodyParameter("flag", "pay_set");
						params.addBodyParameter("uid", HomePageFragment.uid);
						params.addBodyParameter("pwd", pwd);
						params.addBodyParameter("pwds", pwdAgain);
						HttpUtils httpUtils = new HttpUtils();
						httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/set.php", params, new RequestCallBack<Object>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								progressDialog.dismiss();
								// The toast shows the msg text supplied by the library rather than
								// a fixed message.
								Toast.makeText(ResetPayPassword.this, msg, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<Object> responseInfo) {
								String result = responseInfo.result.toString();
								try {
									JSONObject obj = new JSONObject(result);
									code = obj.getInt("code");
									// The value is discarded, but a missing desc throws
									// JSONException, so the handler message is never sent.
									obj.getString("desc");
									// The parsed reply goes to mHandler so the UI work happens in
									// handleMessage rather than in the callback.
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
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 200 starts ResetSuccessForget without finishing this activity.
			if (code == 200) {
				progressDialog.dismiss();
				Intent mIntent = new Intent(ResetPayPassword.this, ResetSuccessForget.class);
				startActivity(mIntent);
			} else if (code == 300) {
				try {
					JSONObject object = (JSONObject) msg.obj;
					// getString also turns a numeric type into text, so 1 becomes "1". Matching
					// uses contains, so "12" takes the first branch. Both branches dismiss the
					// dialog and show desc in the same way.
					String type = object.getString("type");
					String desc = object.getString("desc");
					if (type.contains("1")) {
						progressDialog.dismiss();
						Toast.makeText(ResetPayPassword.this, desc, Toast.LENGTH_SHORT).show();
					} else if (type.contains("2")) {
						progressDialog.dismiss();
						Toast.makeText(ResetPayPassword.this, desc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
}
