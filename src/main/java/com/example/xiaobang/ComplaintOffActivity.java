/*
 * Lets the user write a complaint about a job and posts it to api/off.php. onCreate sets the
 * layout and calls initView, which reads the device id and wires the back and submit buttons. It
 * also registers this activity as the TextWatcher for the live character count and reads the job
 * id from the "task_id" String extra. Submitting sends flag "4", the user id, job id, device id
 * and the trimmed text in one POST. A reply with code 200 shows a success toast and closes the
 * screen.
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

import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintOffActivity extends BaseActivity implements View.OnClickListener ,TextWatcher{
	private ImageView img_back;
	private TextView txt_submit,tv_hintNumber;
	private EditText edit_complaint;//投诉内容
	
	private Intent mIntent;
	/**
	 * Read with getStringExtra, so it is sent exactly as received; a missing extra gives null.
	 */
	private String task_id;//job_id
	/**
	 * Device id from TelephonyManager.getDeviceId, sent as open_id; Android requires the
	 * READ_PHONE_STATE permission for that call.
	 */
	private String szImei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		super.onCreate(savedInstanceState);
        //设置透明状态栏  
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white); 
		setContentView(R.layout.activity_complaint);
		initView();
	}
	//获取控件
	private void initView() {
		TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Runs before the views are looked up, so szImei is set by the time submit can be pressed.
		szImei= TelephonyMgr.getDeviceId(); 
		img_back=(ImageView) findViewById(R.id.img_back);
		txt_submit=(TextView) findViewById(R.id.txt_submit);
		tv_hintNumber=(TextView) findViewById(R.id.tv_hintNumber);
		edit_complaint=(EditText) findViewById(R.id.edit_complaint);
		
		img_back.setOnClickListener(this);
		txt_submit.setOnClickListener(this);
		//监听字数变化
		edit_complaint.addTextChangedListener(this);
		
		mIntent=getIntent();
		task_id = mIntent.getStringExtra("task_id");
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
	//提交投诉
	private void getDate() {
		// The text is trimmed before sending, while the counter in onTextChanged shows the
		// untrimmed length.
		String tousu=edit_complaint.getText().toString().trim();
		RequestParams params=new RequestParams();
		// This endpoint is told what to do through "flag", here "4", and the complaint text goes
		// in "complain".
		params.addBodyParameter("flag", "4");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("job_id", task_id);
		params.addBodyParameter("open_id", szImei);
		params.addBodyParameter("complain", tousu);
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/off.php", params, new RequestCallBack<Object>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<Object> result) {
				try {
					// The body is parsed as JSON. optInt returns 0 when "code" is missing or not
					// numeric, so such replies take the failure branch.
					JSONObject object=new JSONObject(result.result.toString());
					if (object.optInt("code")==200) {
						ToastManager.showToast(ComplaintOffActivity.this,"投诉成功"
								, 1000); 
						finish();
					}else {
						ToastManager.showToast(ComplaintOffActivity.this,"投诉失败"
								, 1000); 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s holds the whole text after the change, so the label shows the total length; e.g. after
		// the 12th character it reads "12/400". The 400 is only part of the label text.
		int length=s.length();
		tv_hintNumber.setText(length+"/400");
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
