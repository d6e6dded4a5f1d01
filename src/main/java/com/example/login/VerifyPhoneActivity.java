/*
 * Verifies a registered phone number by SMS code before a password reset. getYzm validates the
 * number and asks api/login.php to send a code, starting a countdown on the button when the server
 * answers 200. getNext validates the number and a four-digit code and posts them with
 * HomePageFragment.uid to api/set.php, opening ResetPassword on 200. Both methods overwrite the
 * shared static phone field from the input and show the same ProgressDialog while their request
 * runs.
 */
package com.example.login;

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
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.ResetPassword;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private Button btn_next, btn_yzm;
	private EditText edit_newPhone, edit_yzm;
	/**
	 * Public and static, so other screens can read the last number entered here.
	 */
	public static String phone;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		
		setContentView(R.layout.activity_verify_phone);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		edit_newPhone = (EditText) findViewById(R.id.edit_name);
		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		// Created once and reused for both requests; it is dismissed in the failure callback and
		// in both outcomes of a parsed reply.
		progressDialog = new ProgressDialog(this);
		img_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_next:
			getNext();
			break;
			case R.id.btn_yzm:
				getYzm();
				break;
		default:
			break;
		}

	}

	/**
	 * Validation order: non-empty phone, Validator.isMobileNO, non-empty code, then numeric and
	 * exactly 4 characters; e.g. "12a4" or "12345" get the incorrect-code toast without any
	 * request.
	 */
	private void getNext() {
		phone = edit_newPhone.getText().toString().trim();
		String newYzm = edit_yzm.getText().toString().trim();
		if (phone.equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (!Validator.isMobileNO(phone)) {
				Toast.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();
			} else {
				if(newYzm.equals("")){
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}
				else{
					if(Validator.isNumeric(newYzm)&&(newYzm.length()==4)){
						progressDialog.setMessage("请稍后...");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
						RequestParams params =new RequestParams();
						// flag "forget" is posted with the phone, the code and whatever uid
						// HomePageFragment currently holds.
						params.addBodyParameter("flag", "forget");
						params.addBodyParameter("phone", phone);
						params.addBodyParameter("yzm", newYzm);
						params.addBodyParameter("uid", HomePageFragment.uid);
						HttpUtils utils =new HttpUtils();
						utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/set.php", params,new RequestCallBack<Object>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								progressDialog.dismiss();
							}

							@Override
							public void onSuccess(ResponseInfo<Object> arg0) {
								String result =arg0.result.toString();
								try {
									JSONObject jsonObject =new JSONObject(result);
									int code =jsonObject.getInt("code");
									// Any code other than 200 is reported as a wrong verification
									// code.
									if(code==200){
										progressDialog.dismiss();
										Intent mIntent=new Intent(VerifyPhoneActivity.this,ResetPassword.class);
										startActivity(mIntent);
									}else{
										progressDialog.dismiss();
										Toast.makeText(VerifyPhoneActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
					}
					else{
						Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	/**
	 * Applies the same phone checks as getNext but does not need the code field.
	 */
	private void getYzm() {
		phone = edit_newPhone.getText().toString().trim();
		if (phone.equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (!Validator.isMobileNO(phone)) {
				Toast.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();

			} else {
				progressDialog.setMessage("请稍后...");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				RequestParams params =new RequestParams();
				params.addBodyParameter("flag", "yzm");
				params.addBodyParameter("phone", phone);
				// type "1" goes with flag "yzm"; getNext does not check that this call ever
				// succeeded.
				params.addBodyParameter("type", "1");
				new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/login.php", params, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result =arg0.result.toString();
						try {
							JSONObject objAct =new JSONObject(result);
							int code =objAct.getInt("code");
							if(code==200){
								progressDialog.dismiss();
								// A new helper is created for each successful request and given
								// btn_yzm, the label and the numbers 120 and 1.
								CountDownButtonHelper helper =new CountDownButtonHelper(btn_yzm, "获取验证码", 120, 1);
								helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
							            
							            // The finish callback is empty, so nothing extra runs when
							            // the countdown ends.
							            @Override
							            public void finish() {
	
							            }
							        });
							        helper.start();
							}else{
								progressDialog.dismiss();
								Toast.makeText(VerifyPhoneActivity.this, "该手机号未注册", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
				});
			}
		}

	}
}
