/*
 * Second step of password recovery: it takes a new password twice and checks that each entry is 8
 * to 20 characters. It then POSTs flag "forget_set" to api/set.php with the uid, both entries and
 * the phone saved by ForgetPasswordOneActivity. The success callback stores the reply code in a
 * field and forwards the JSON object to mHandler. On 200, mHandler opens LoginActivity with the
 * phone as an extra; on 300, it toasts desc.
 */
package com.example.login;

import android.app.Activity;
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
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入新密码的页面
 *
 */
public class ForgetPasswordTwoActivity extends Activity implements View.OnClickListener {
	private ImageView img_back;//返回
	private EditText edit_name, edit_pwd;//新密码,再输入一次
	private Button btn_ok;//确定
	/**
	 * Written in onSuccess before the message is sent; handleMessage branches on this field.
	 */
	private int code;
	private ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager=new SystemBarTintManager(this); //设置状态栏颜色-------------------------
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_forget_two);
		//初始化组件
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		btn_ok = (Button) findViewById(R.id.btn_OK);

		img_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		
		progressDialog = new ProgressDialog(this);
		
		// A null, empty or "0" uid becomes an empty string in the shared static field, so the
		// forget_set request sends "" in those cases.
		if (HomePageFragment.uid == null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")) {
			HomePageFragment.uid = "";
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			finish();
			break;
		case R.id.btn_OK://确认
			getDate_login();
			break;
		}
		
	}
	
	/**
	 * 点击完成
	 */
	private void getDate_login(){
		String pwd = edit_name.getText().toString().trim();
		String pwdAgain = edit_pwd.getText().toString().trim();
		if (pwd.equals("")) {
			Toast.makeText(ForgetPasswordTwoActivity.this, "请填写密码", 0).show();
		} else if (pwdAgain.equals("")) {
			Toast.makeText(ForgetPasswordTwoActivity.this, "请确认该密码与新密码一致", 0).show();
		} else if (pwd.length() < 8 || pwd.length() > 20) {
			Toast.makeText(ForgetPasswordTwoActivity.this, "请输入8-20位密码", 0).show();
		} else if (pwdAgain.length() < 8 || pwdAgain.length() > 20) {
			Toast.makeText(ForgetPasswordTwoActivity.this, "请输入8-20位密码", 0).show();
		} else {
			progressDialog.setMessage("请稍后...");
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);//弹框不能取消
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", "forget_set");// 设置flag的键值对
			params.addBodyParameter("uid", HomePageFragment.uid);// 设置uid的键值对
			params.addBodyParameter("pwd", pwd);// 设置密码的键值对
			// The static phone from the first step holds whatever was last typed there.
			params.addBodyParameter("phone", ForgetPasswordOneActivity.phone);// 设置手机号的键值对
			params.addBodyParameter("pwds", pwdAgain);// 设置重复密码的键值对
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/set.php", params, new RequestCallBack<Object>() {

				@Override
				public void onSuccess(ResponseInfo<Object> response) {
					String result = response.result.toString();
					try {
						JSONObject obj = new JSONObject(result);
						// A missing or non-numeric code, or a missing desc, throws and is only
						// logged, so mHandler is not called.
						code = obj.getInt("code");
						obj.getString("desc");
						Message msg = mHandler.obtainMessage();
						msg.obj = obj;

						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					progressDialog.dismiss();
					ToastManager.showToast(ForgetPasswordTwoActivity.this, "网络连接失败,请稍后重试", 1000);
					
				}
			});
		}
	}
	
	/**
	 * 操作Handler
	 */
private Handler mHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			// On success LoginActivity receives the phone as its "phone" extra; this activity is
			// not finished, so it stays on the back stack.
			if (code == 200) {
				progressDialog.dismiss();
				ToastManager.showToast(ForgetPasswordTwoActivity.this, "修改密码成功", 1000);
				Intent mIntent = new Intent(ForgetPasswordTwoActivity.this,LoginActivity.class);
				mIntent.putExtra("phone", ForgetPasswordOneActivity.phone);
				startActivity(mIntent);
			}else if(code == 300){
				try {
					JSONObject object = (JSONObject) msg.obj;
					int type = object.getInt("type");	
					String desc = object.getString("desc");
					// Types 1 and 2 are handled the same way, dismissing the dialog and showing
					// desc; no other type value is acted on.
					if (type == 1) {
						progressDialog.dismiss();
						ToastManager.showToast(ForgetPasswordTwoActivity.this, desc, 1000);
					} else if (type == 2) {
						progressDialog.dismiss();
						ToastManager.showToast(ForgetPasswordTwoActivity.this, desc, 1000);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
}
