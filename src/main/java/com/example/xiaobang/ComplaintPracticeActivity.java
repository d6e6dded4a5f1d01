/*
 * Sends a complaint about a job to api/practice.php. onCreate sets the shared complaint layout and
 * calls initView, which reads the device id and wires the back and submit buttons. It also
 * registers this activity as the TextWatcher for the "n/200" counter and reads the job id as a
 * long extra. Unlike the other complaint screens, the request names the user "user_id" and the
 * text "desc", with flag "complain". A reply whose code is 200 shows a success toast and closes
 * the screen, and other codes show a failure toast.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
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

public class ComplaintPracticeActivity extends BaseActivity implements View.OnClickListener ,TextWatcher{
	private ImageView img_back;
	private TextView txt_submit,tv_hintNumber;
	private EditText edit_complaint;
	
	private Intent mIntent;
	/**
	 * getLongExtra returns -1 when "task_id" is absent, so the request then carries "-1".
	 */
	private long task_id;//job_id
	/**
	 * Device id from TelephonyManager.getDeviceId, sent as open_id; the call needs the
	 * READ_PHONE_STATE permission.
	 */
	private String szImei;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to precede setContentView, as window features are fixed once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        //设置透明状态栏  
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white); 
		setContentView(R.layout.activity_complaint);
		initView();
	}
	
	private void initView() {
		TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Read before any click handler exists, so getDate always sees the value obtained here.
		szImei= TelephonyMgr.getDeviceId(); 
		img_back=(ImageView) findViewById(R.id.img_back);
		txt_submit=(TextView) findViewById(R.id.txt_submit);
		tv_hintNumber=(TextView) findViewById(R.id.tv_hintNumber);
		edit_complaint=(EditText) findViewById(R.id.edit_complaint);
		
		img_back.setOnClickListener(this);
		txt_submit.setOnClickListener(this);
		edit_complaint.addTextChangedListener(this);
		
		mIntent=getIntent();
		task_id = mIntent.getLongExtra("task_id", -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_submit:
			getDate();
			break;

		default:
			break;
		}
	}
	//提交数据
	private void getDate() {
		// The trimmed text is sent, while the counter reflects the raw length including spaces.
		String tousu=edit_complaint.getText().toString().trim();
		RequestParams params=new RequestParams();
		params.addBodyParameter("flag", "complain");
		// This endpoint expects the user id under "user_id" and the complaint under "desc", where
		// the other complaint screens use "uid" and "complain".
		params.addBodyParameter("user_id", HomePageFragment.uid);
		// The long id is concatenated into a decimal string, e.g. 1024 becomes "1024".
		params.addBodyParameter("job_id", task_id+"");
		params.addBodyParameter("open_id", szImei);
		params.addBodyParameter("desc", tousu);
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/practice.php", params, new RequestCallBack<Object>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<Object> result) {
				try {
					// optInt returns 0 if "code" is absent or not a number, so anything but an
					// explicit 200 takes the failure branch.
					JSONObject object=new JSONObject(result.result.toString());
					if (object.optInt("code")==200) {
						Toast.makeText(ComplaintPracticeActivity.this, "投诉成功", Toast.LENGTH_LONG).show();
						finish();
					}else {
						Toast.makeText(ComplaintPracticeActivity.this, "投诉失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length is that of the full text after the change; e.g. typing a 9th character makes
		// the label read "9/200".
		int length=s.length();
		tv_hintNumber.setText(length+"/200");
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
