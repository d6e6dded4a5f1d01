/*
 * Lets a logged-in user replace their mobile number. On creation it posts to the settings endpoint
 * for the current number and shows it masked. The code button checks the new number and asks the
 * login endpoint to send a verification code. The confirm button checks number and code, then
 * posts them with HomePageFragment.uid; the reply's code goes into a field and the JSON into
 * mHandler, which opens SucceedActivity on 200 or shows an error toast.
 */
package com.example.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.utils.CountDownButtonHelper;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.utils.Validator;
import com.example.xiaobang.BaseActivity;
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

public class ChangeCellPhoneActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_back;
	private Button btn_ok, btn_yzm;
	private EditText edit_newPhone, edit_yzm;
	private EditText txt_number;
	private ProgressBar bar;
	private String oldPhone;
	/**
	 * Public and static, so other classes can read it; each press of either button overwrites it
	 * with the trimmed input, even when validation then fails.
	 */
	public static String newPhone;
	private String newYzm;
	private ProgressDialog progressDialog = null;
	/**
	 * Status from the phone_set reply, written in the network callback just before mHandler is
	 * messaged and read there to pick the branch.
	 */
	private int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.change_cell_phone);
		initView();
		// Runs after initView because its callback writes into txt_number and bar, which must
		// already be bound.
		getDate();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_ok = (Button) findViewById(R.id.btn_OK);
		txt_number = (EditText) findViewById(R.id.txt_number);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		edit_newPhone = (EditText) findViewById(R.id.edit_name);
		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		bar = (ProgressBar) findViewById(R.id.progressbar);
		progressDialog = new ProgressDialog(this);
		img_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_OK:
			getPhone();
			break;
		case R.id.btn_yzm:
			getYzm();
			break;
		default:
			break;
		}

	}

	/**
	 * Posts flag=phone with the shared uid and expects a reply shaped {"date":{"phone":...}}; the
	 * number is kept in oldPhone and shown masked, not editable.
	 */
	private void getDate() {
		RequestParams params = new RequestParams();// 创建一个RequestParams对象
		params.addBodyParameter("flag", "phone");
		params.addBodyParameter("uid", HomePageFragment.uid);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/set.php", params,
				new RequestCallBack<Object>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Hides the loading bar once any progress is reported for this request.
						if (bar != null) {
							bar.isShown();
							bar.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastManager.showToast(ChangeCellPhoneActivity.this, "糟糕,网络连接失败!", 1000);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String result = responseInfo.result.toString();
						Log.d("123", responseInfo.result.toString());
						try {
							JSONObject ss = new JSONObject(result);
							JSONObject object = ss.getJSONObject("date");
							oldPhone = object.getString("phone");
							// The masking is done in handleMessage of a one-off Handler bound to
							// the calling thread's looper, reading oldPhone set just above.
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									// The prefix length is length minus (length minus 3), i.e.
									// always the first three characters, then four stars, then
									// everything from index 7: 13812345678 becomes 138****5678.
									String s = oldPhone.substring(0, oldPhone.length() - oldPhone.substring(3).length())
											+ "****" + oldPhone.substring(7);
									txt_number.setText(s);
								}
							}.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Empty input is checked before Validator.isMobileNO, so each case gets its own toast; only a
	 * valid number triggers the request.
	 */
	private void getYzm() {
		newPhone = edit_newPhone.getText().toString().trim();
		if (newPhone.equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!Validator.isMobileNO(newPhone)) {
			Toast.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog.setMessage("正在提交中...");
			progressDialog.show();
			// Touches outside do not close the dialog, so it stays up until a callback dismisses
			// it.
			progressDialog.setCanceledOnTouchOutside(false);

			RequestParams params = new RequestParams();// 创建一个RequestParams对象
			// Asks the login endpoint to send a code, with type 4 and the new number.
			params.addBodyParameter("flag", "yzm");
			params.addBodyParameter("type", "4");
			params.addBodyParameter("phone", newPhone);

			new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/login.php", params,
					new RequestCallBack<Object>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							progressDialog.dismiss();
							ToastManager.showToast(ChangeCellPhoneActivity.this, "糟糕,网络连接失败!", 1000);
						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							try {
								JSONObject object = new JSONObject(responseInfo.result.toString());
								int code = object.getInt("code");
								String desc = object.getString("desc");
								// On 200 the dialog closes and btn_yzm runs a
								// CountDownButtonHelper built with the label 获取验证码, 60 and 1; its
								// finish listener does nothing.
								if (code == 200) {
									progressDialog.dismiss();
									final CountDownButtonHelper helper = new CountDownButtonHelper(btn_yzm,
											"获取验证码", 60, 1);
									helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
										@Override
										public void finish() {
										}
									});
									helper.start();
								} else {
									progressDialog.dismiss();
									ToastManager.showToast(ChangeCellPhoneActivity.this, desc, 1000);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Checks in order: empty number, invalid number, empty code, then the code format; the first
	 * failing check toasts and stops.
	 */
	private void getPhone() {
		newPhone = edit_newPhone.getText().toString().trim();
		newYzm = edit_yzm.getText().toString().trim();
		if (newPhone.equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!Validator.isMobileNO(newPhone)) {
			Toast.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();
		} else if (newYzm.equals("")) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!Validator.isNumeric(newYzm)&&newYzm.length()!=4){
			Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
		}
		else {
			progressDialog.setMessage("正在提交中...");
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			RequestParams params = new RequestParams();// 创建一个RequestParams对象
			// Sends flag=phone_set with the new number, the code and the shared uid to the
			// settings endpoint.
			params.addBodyParameter("flag", "phone_set");
			params.addBodyParameter("phone", newPhone);
			params.addBodyParameter("yzm", newYzm);
			params.addBodyParameter("uid", HomePageFragment.uid);
			new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/set.php", params,
					new RequestCallBack<Object>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							progressDialog.dismiss();
							ToastManager.showToast(ChangeCellPhoneActivity.this, "糟糕,网络连接失败!", 1000);
						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							Log.d("123", responseInfo.result.toString());
							String result = responseInfo.result.toString();
							try {
								JSONObject obj = new JSONObject(result);
								// The status is stored in the field first, because mHandler reads
								// it from there; the whole object travels in msg.obj for the error
								// branch.
								code = obj.getInt("code");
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

	// 处理修改手机号的返回结果
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On success only the dialog closes and SucceedActivity starts; this activity is not
			// finished.
			if (code == 200) {
				progressDialog.dismiss();
				final Intent mIntent = new Intent(ChangeCellPhoneActivity.this, SucceedActivity.class);
				startActivity(mIntent);
			} else {
				try {
					JSONObject object = (JSONObject) msg.obj;
					// Error replies carry type and desc: type 1 shows the server's desc, type 2
					// shows a fixed wrong-code message, and any other type shows nothing.
					int type = object.getInt("type");
					String desc = object.getString("desc");
					// 返回错误
					if (type == 1) {
						progressDialog.dismiss();
						Toast.makeText(ChangeCellPhoneActivity.this, desc, Toast.LENGTH_SHORT).show();
					} else if (type == 2) {
						progressDialog.dismiss();
						Toast.makeText(ChangeCellPhoneActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};
}
