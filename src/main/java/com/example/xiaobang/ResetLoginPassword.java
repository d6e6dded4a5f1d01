/*
 * Lets the signed-in user set a new login password and, once the server accepts it, signs them
 * out. getDate_login checks the two fields locally, then posts both to api/set.php with the uid
 * from HomePageFragment. The reply's code is stored in a field and the parsed JSON is forwarded to
 * mHandler. On code 200 the handler shows a dialog that back can't dismiss, and its button calls
 * exit to log out of the chat client, reset the stored uid, clear the myfragment preferences and
 * finish with result 456.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.utils.CommonDialog;
import com.example.utils.CommonDialog.DialogPositiveListener;
import com.example.utils.HttpUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginPassword extends BaseActivity implements OnClickListener{
	private ImageView img_back;
	private Button btn_ok;
	private EditText edit_name, edit_name_again;
	/**
	 * Last reply code, written in onSuccess before the message is sent and read in handleMessage.
	 */
	private int code;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活系统状态栏
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 状态栏颜色
		
		setContentView(R.layout.confim_login_password);
		
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_ok = (Button) findViewById(R.id.btn_OK);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name_again = (EditText) findViewById(R.id.edit_name_again);
		
		// Both fields accept at most 16 characters, so together with the checks below a password
		// is 8 to 16 characters once trimmed.
		edit_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		edit_name_again.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		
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
			getDate_login();
			break;

		default:
			break;
		}
		
	}

	private void getDate_login() {
		String pwd = edit_name.getText().toString().trim();
		String pwdAgain = edit_name_again.getText().toString().trim();
		
		// Checks run in order and only the first failure is shown; the two fields are not compared
		// here, and both go to the server as pwd and pwds.
		if (pwd.equals("")) {
			Toast.makeText(this, "新密码不能为空", 0).show();
		}else if(pwd.length() < 8){
			Toast.makeText(this, "新密码不能少于8位 密码", 0).show();
		}else if(pwdAgain.length() < 8){
			Toast.makeText(this, "确认密码不能少于8位 密码", 0).show();
		}else if(pwdAgain.equals("")){
			Toast.makeText(this, "请确认新密码", 0).show();
		}else{
			progressDialog.setMessage("正在提交中...");
			progressDialog.show();
			// Touching outside won't close the progress dialog; it stays until a reply path
			// dismisses it.
			progressDialog.setCanceledOnTouchOutside(false);
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", "login_set");
			params.addBodyParameter("uid", HomePageFragment.uid);
			params.addBodyParameter("pwd", pwd);
			params.addBodyParameter("pwds", pwdAgain);
			
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/set.php", params, new RequestCallBack<Object>() {

				@Override
				public void onFailure(HttpException e, String s) {
					progressDialog.dismiss();
					Toast.makeText(ResetLoginPassword.this, "提交失败，请检查网络后重试", 0).show();
					
				}

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String result = responseInfo.result.toString();
					try {
						JSONObject obj = new JSONObject(result);
						code = obj.getInt("code");
						// code is set before the message is sent, so handleMessage reads the code
						// of this reply.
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
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			// Success leaves the user on a modal dialog whose only way out is the button that
			// calls exit.
			if (code == 200) {
				progressDialog.dismiss();
				CommonDialog dialog3 = new CommonDialog(ResetLoginPassword.this);
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						exit();
					}
				});
				dialog3.initDialog1("重置密码成功", "确认", keylistener).show();

			} else {
				try {
					JSONObject object = (JSONObject) msg.obj;
					String type = object.getString("type");
					String desc = object.getString("desc");
					// type is matched with contains, so a type such as "12" takes the first
					// branch; a type with neither digit leaves the progress dialog showing and no
					// message.
					if (type.contains("1")) {
						progressDialog.dismiss();
						Toast.makeText(ResetLoginPassword.this, desc, 0).show();
					} else if (type.contains("2")) {
						progressDialog.dismiss();
						Toast.makeText(ResetLoginPassword.this, desc, 0).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	private OnKeyListener keylistener = new OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consuming the first back press keeps the success dialog open; returning false lets
			// other keys through.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};

	private void exit() {
		// Logout runs asynchronously with empty callbacks, and the preferences below are cleared
		// without waiting for it.
		EMClient.getInstance().logout(true,new EMCallBack() {

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {

					}

					@Override
					public void onSuccess() {

					}
				});
		SharedPreferences mySharedPreferences = getSharedPreferences("XiaoBang_uid", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Stores "0" under uid in place of the signed-in id rather than removing the key.
		editor.putString("uid", "0");
		editor.commit();

		SharedPreferences sPreferences = getSharedPreferences("myfragment", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = sPreferences.edit();
		editor2.clear();
		editor2.commit();
		
		// Returns result code 456 to the starting activity, unlike the plain finish on back, which
		// sets no result.
		setResult(456);
		finish();
	}
	
}
