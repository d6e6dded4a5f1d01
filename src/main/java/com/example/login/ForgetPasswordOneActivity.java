/*
 * Handles the first step of password recovery: requesting a verification code and checking it.
 * getYzm validates the phone number and POSTs flag "yzm" with type "1" to api/login.php. On code
 * 200 it hands the code button to CountDownButtonHelper and starts it. getNext validates the phone
 * and a four-digit numeric code, then POSTs flag "forget" with the shared uid to api/set.php; on
 * code 200 it opens ForgetPasswordTwoActivity. Both methods write the static phone field, which
 * the second step reads later.
 */
package com.example.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.utils.CountDownButtonHelper;
import com.example.utils.HttpUtil;
import com.example.utils.Validator;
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
 * 忘记密码按钮的填写信息界面
 *
 */
public class ForgetPasswordOneActivity extends Activity implements View.OnClickListener {
	private ImageView img_back;//返回
	private Button btn_yanzhengma, btn_next;//获取验证码,下一步
	private EditText edit_phone, edit_yzm;//手机号，验证码
	/**
	 * Static so the next step can read the number after this screen opens it; it holds the last
	 * trimmed value typed, because both methods assign it before validating.
	 */
	public static String phone;
	private ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager=new SystemBarTintManager(this); //设置状态栏颜色-------------------------
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_forget_one);
		//初始化组件
		initView();
	}

	private void initView() {
		//通过ID找相应的组件
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_yanzhengma = (Button) findViewById(R.id.btn_yanzhengma);
		btn_next = (Button) findViewById(R.id.btn_next);
		// The field names differ from the layout ids: edit_phone is bound to edit_name and
		// edit_yzm to edit_pwd.
		edit_phone = (EditText) findViewById(R.id.edit_name);
		edit_yzm = (EditText) findViewById(R.id.edit_pwd);
		//添加监听
		img_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_yanzhengma.setOnClickListener(this);
		
		progressDialog = new ProgressDialog(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			finish();
			break;
		case R.id.btn_next://下一步
			getNext();
			break;
		case R.id.btn_yanzhengma://发送验证码
			getYzm();
			break;
		}
	}
	
	/**
	 * 下一步
	 */
	private void getNext(){
		phone = edit_phone.getText().toString().trim();
		String newYzm = edit_yzm.getText().toString().trim();
		if (phone.equals("")) {
			Toast.makeText(ForgetPasswordOneActivity.this, "手机号不能为空", 0).show();
		} else if (Validator.isMobileNO(phone) != true) {
			Toast.makeText(ForgetPasswordOneActivity.this, "手机号有误", 0)
					.show();
		} else if (newYzm.equals("")) {
			Toast.makeText(ForgetPasswordOneActivity.this, "验证码不能为空", 0)
					.show();
		} else if (Validator.isNumeric(newYzm) != true || newYzm.length() != 4) {
			Toast.makeText(ForgetPasswordOneActivity.this, "验证码不正确", 0).show();
		} else {
			progressDialog.setMessage("请稍后...");
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);//弹框不能取消
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", "forget");// 设置flag的键值对
			params.addBodyParameter("phone", phone);// 设置手机号的键值对
			params.addBodyParameter("yzm", newYzm);// 设置验证码的键值对
			// uid is read from HomePageFragment's static field at the moment of sending.
			params.addBodyParameter("uid", HomePageFragment.uid);// 设置uid的键值对
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
					+ "api/set.php", params,
					new RequestCallBack<Object>() {

						@Override
						public void onSuccess(
								ResponseInfo<Object> response) {
							String result = response.result.toString();
							try {
								JSONObject obj = new JSONObject(result);
								int code = obj.getInt("code");
								obj.getString("desc");
								// desc must be present for this branch to be reached, although its
								// text is not used; any code other than 200 shows the same fixed
								// message.
								if (code == 200) {
									progressDialog.dismiss();
									Intent mIntent = new Intent(ForgetPasswordOneActivity.this,ForgetPasswordTwoActivity.class);
									// This activity is not finished, so it remains on the back
									// stack beneath the second step.
									startActivity(mIntent);
								} else {
									progressDialog.dismiss();
									Toast.makeText(
											ForgetPasswordOneActivity.this,
											"验证码不正确", 0).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							progressDialog.dismiss();
							Toast.makeText(ForgetPasswordOneActivity.this, "网络连接失败", 0).show();
						}
					});
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getYzm(){
		phone = edit_phone.getText().toString().trim();
		if (phone.equals("")) {
			Toast.makeText(ForgetPasswordOneActivity.this, "手机号不能为空", 0).show();
		} else if (Validator.isMobileNO(phone) != true) {
			Toast.makeText(ForgetPasswordOneActivity.this, "手机号有误", 0)
					.show();
		} else {
			progressDialog.setMessage("请稍后...");
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);//弹框不能取消
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", "yzm");// 设置flag的键值对
			params.addBodyParameter("phone", phone);// 设置手机号的键值对
			params.addBodyParameter("type", "1");// 设置类型的键值对
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/login.php", params, new RequestCallBack<Object>() {

						@Override
						public void onSuccess(ResponseInfo<Object> response) {
							try {
								JSONObject jsonObject = new JSONObject(response.result.toString());
								int code = jsonObject.getInt("code");
								String desc = jsonObject.getString("desc");
								if (code == 200) {
									progressDialog.dismiss();
									// A new helper is created for every successful send, taking
									// the button, its label, 120 and 1; its finish listener does
									// nothing.
									CountDownButtonHelper helper = new CountDownButtonHelper(
											btn_yanzhengma, "获取验证码", 120, 1);
									helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
										@Override
										public void finish() {
										}
									});
									helper.start();
								} else {
									progressDialog.dismiss();
									// Failures here show the server's desc, whereas getNext shows
									// a fixed message.
									Toast.makeText(ForgetPasswordOneActivity.this, desc, 0).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							progressDialog.dismiss();
							Toast.makeText(ForgetPasswordOneActivity.this, "网络连接失败", 0).show();
							
						}
					});
		}
	}
	
}
