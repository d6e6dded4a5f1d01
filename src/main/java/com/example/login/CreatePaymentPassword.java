/*
 * Lets a user set a six-character payment password. getDate validates the two fields, shows a
 * progress dialog and POSTs them to api/bag.php with flag "pwd" and the shared
 * HomePageFragment.uid. The success callback parses the JSON reply, stores its code in the code
 * field and passes the object to mHandler. mHandler uses that code together with the flag extra
 * read in initView. On code 200, flag 1 offers a dialog leading to NewCashPayments, flag 2
 * finishes at once with result 321, and flag 3 offers a dialog that sends a broadcast; on code 300
 * it toasts the server's desc.
 */
package com.example.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.fragment.MyFragment;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.NewCashPayments;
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
 * 创建支付密码界面
 */
public class CreatePaymentPassword extends BaseActivity implements View.OnClickListener {
	private Button btn_Ok;
	private ImageView img_back;
	private EditText edit_newPwd, edit_newPwd_again;//密码,再次输入密码
	private ProgressDialog progressDialog = null;
	/**
	 * Reply code written by the network callback before it posts to mHandler; handleMessage reads
	 * this field rather than the message, so it must be set before sendMessage.
	 */
	private int code;
	/**
	 * The "flag" extra from the launching Intent, or -1 when it is absent; only 1, 2 and 3 select
	 * a success branch in mHandler, so any other value gives no reaction to code 200.
	 */
	private int flag;//判断从哪里进入这个界面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it comes first, ahead of the
		// layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager=new SystemBarTintManager(this); //设置状态栏颜色-------------------------
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.create_payment_password);
		initView();
		
	}
	
	/**
	 * 初始化组件
	 */
	private void initView() {
		edit_newPwd = (EditText) findViewById(R.id.edit_newPwd);
		edit_newPwd_again = (EditText) findViewById(R.id.edit_newPwd_again);
		btn_Ok = (Button) findViewById(R.id.btn_OK);
		img_back = (ImageView) findViewById(R.id.img_back);
		// A single dialog instance serves every submit, so getDate and both callbacks show and
		// dismiss the same object.
		progressDialog = new ProgressDialog(this);
		
		btn_Ok.setOnClickListener(this);
		img_back.setOnClickListener(this);
		
		//判断本页面是从哪里跳转过来的
		flag = getIntent().getIntExtra("flag", -1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			Intent mIntent = new Intent(CreatePaymentPassword.this, MyFragment.class);
			// Result code 321 is also set by the back key and by the flag 1 and flag 2 success
			// paths; the Intent names MyFragment but is passed only as result data.
			setResult(321, mIntent);
			finish();
			break;
		case R.id.btn_OK://确认
			getDate();
			break;
		}
	}
	
	/**
	 * 获取数据
	 */
	private void getDate() {
		// Both entries are trimmed, so leading or trailing spaces neither count toward the six
		// characters nor reach the server.
		String newPwd = edit_newPwd.getText().toString().trim();
		String newPwdAgain = edit_newPwd_again.getText().toString().trim();
		if (newPwd.equals("")) {//密码
			Toast.makeText(this, "请输入新密码", 1000).show();
		}else if (newPwdAgain.equals("")) {//再次输入密码
			Toast.makeText(this, "请确认新密码", 1000).show();
		}else if(newPwd.length() != 6 || newPwdAgain.length() != 6){
			Toast.makeText(this, "请填写6位密码", 1000).show();
		}else{
			progressDialog.setMessage("正在提交中...");
			progressDialog.show();
			// The dialog is dismissed in the 200 and 300 branches and on network failure, so any
			// other outcome leaves it on screen.
			progressDialog.setCanceledOnTouchOutside(false);//弹框不能取消
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", "pwd");
			params.addBodyParameter("uid", HomePageFragment.uid);
			params.addBodyParameter("pwd", newPwd);//密码
			params.addBodyParameter("pwds", newPwdAgain);//再次输入密码
			HttpUtils utils = new HttpUtils();
			// The POST is asynchronous, so getDate returns at once and the outcome arrives later
			// through onSuccess or onFailure.
			utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bag.php", params, new RequestCallBack<Object>() {
				
				@Override
				public void onSuccess(ResponseInfo<Object> response) {
					String result = response.result.toString();
					try {
						JSONObject obj = new JSONObject(result);
						// getInt throws when code is missing or not numeric, and getString on the
						// next line throws when desc is missing; either way the catch only logs
						// and mHandler is never notified.
						code = obj.getInt("code");
						obj.getString("desc");
						// obtainMessage takes a pooled Message bound to mHandler; the parsed
						// object travels as msg.obj so the 300 branch can read type and desc from
						// it.
						Message msg = mHandler.obtainMessage();
						msg.obj = obj;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					progressDialog.dismiss();
					Toast.makeText(CreatePaymentPassword.this, "网络连接失败,请稍后重试", 0).show();
				}
			});
		}
	}

	/**
	 * 返回的信息
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// The branch depends on the field, not on msg; for example a reply {"code":200} with
			// flag 2 shows a toast, dismisses the dialog and finishes with result 321.
			if (code == 200) {//200是成功
				if (flag == 1) {
					progressDialog.dismiss();
					CommonDialog dialog3 = new CommonDialog(CreatePaymentPassword.this);
					dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {

						@Override
						public void onClick() {
							Intent mIntent = new Intent(CreatePaymentPassword.this, NewCashPayments.class);
							// Request code 123 pairs with onActivityResult, which finishes this
							// screen when NewCashPayments returns 321.
							startActivityForResult(mIntent, 123);
						}
					});
					dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {

						@Override
						public void onClick() {
							setResult(321);
							finish();
						}
					});
					dialog3.initDialog("创建支付密码成功", "返回", "去提现").show();
				}else if (flag == 2) {
					ToastManager.showToast(CreatePaymentPassword.this, "创建支付密码成功", 2000);
					progressDialog.dismiss();
					setResult(321);
					finish();
				}else if (flag == 3) {
					progressDialog.dismiss();
					CommonDialog dialog3 = new CommonDialog(CreatePaymentPassword.this);
					dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {

						@Override
						public void onClick() {
							Intent mIntent = new Intent();
							// For flag 3 the positive choice sends a broadcast with the
							// "com.halou" action and then finishes without setting a result.
							mIntent.setAction("com.halou");
							sendBroadcast(mIntent);
							finish();
						}
					});
					dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {

						@Override
						public void onClick() {
							
						}
					});
					dialog3.initDialog("创建支付密码成功", "返回", "去支付").show();
				}
				
			}else if(code == 300){
				try {
					JSONObject object = (JSONObject) msg.obj;
					// type is read before desc, so a reply without type throws and skips the
					// toast; type 1 and every other type end the same way, dismissing the dialog
					// and showing desc.
					int type = object.getInt("type");	
					String desc = object.getString("desc");
					if (type == 1) {
						progressDialog.dismiss();
						Toast.makeText(CreatePaymentPassword.this, desc, 0).show();
					} else {
						progressDialog.dismiss();
						Toast.makeText(CreatePaymentPassword.this, desc, 0).show();
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * 如果从提现界面跳转回来,直接finish掉本页面
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 123 and 321 closes this screen; if NewCashPayments returns any other
		// result, this screen stays open.
		if (requestCode == 123 && resultCode == 321) {
			finish();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with result 321, the same as img_back, and the event is still
		// passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent(CreatePaymentPassword.this, MyFragment.class);
			setResult(321, mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
