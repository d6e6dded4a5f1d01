/*
 * Collects three star ratings, an optional text and an anonymity choice for one job, and posts
 * them to the server as an assessment. RatingBar listeners copy each rating into a field as the
 * user changes it. Taps on an image toggle the anonymity value, and every edit refreshes the
 * character counter. On submit, getDate checks that each rating is at least one star, fills in
 * default text when none was typed, and sends a POST. The "difference" extra from the launching
 * Intent then decides whether a success broadcasts and closes the screen or opens the task
 * schedule screen.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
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

/**
 * 任务报名评价
 */
public class RegistrationEvaluateActivity extends Activity implements
		View.OnClickListener, TextWatcher {
	private ImageView img_back;// 返回键
	private ImageView img_niming;// 匿名评价
	private RatingBar rb_grade1;
	private RatingBar rb_grade2;
	private RatingBar rb_grade3;
	private EditText edit_complaint;// 评价输入框
	private TextView tv_hintNumber;// 提示字数
	private TextView txt_commit_evaluation;// 提交评价按钮
	/**
	 * one, two and three hold the latest values from the three rating bars and stay 0 until each
	 * bar is touched, which the submit check relies on.
	 */
	private float one;// 结算效率
	private float two;// 兼职环境
	private float three;// 描述相符
	/**
	 * Sent as the isname parameter; it starts at "2" and switches between "2" and "1" together
	 * with isCollection and the image on each tap of img_niming.
	 */
	private String isNiming = "2";// 是否匿名
	private boolean isCollection = true;// 匿名评价切换
	private String flag;
	private String job_id;// id
	/**
	 * Rebuilt on every submit from the three float ratings joined by commas, e.g. ratings 4, 5 and
	 * 3.5 give "4.0,5.0,3.5".
	 */
	private String grade;// 整合星级格式传给后台
	private String difference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView or Android throws; here it
		// even precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 创建状态栏的管理实例
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(R.color.white);

		setContentView(R.layout.activity_registratiom_evaluate);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_niming = (ImageView) findViewById(R.id.img_niming);
		rb_grade1 = (RatingBar) findViewById(R.id.rb_grade1);
		rb_grade2 = (RatingBar) findViewById(R.id.rb_grade2);
		rb_grade3 = (RatingBar) findViewById(R.id.rb_grade3);
		edit_complaint = (EditText) findViewById(R.id.edit_complaint);
		tv_hintNumber = (TextView) findViewById(R.id.tv_hintNumber);
		txt_commit_evaluation = (TextView) findViewById(R.id.txt_commit_evaluation);
		img_back.setOnClickListener(this);
		img_niming.setOnClickListener(this);
		txt_commit_evaluation.setOnClickListener(this);
		edit_complaint.addTextChangedListener(this);
		rb_grade1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						one = rating;
					}
				});
		rb_grade2
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						two = rating;

					}
				});
		rb_grade3
		.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar,
					float rating, boolean fromUser) {
				three = rating;

			}
		});

		// flag is forwarded as the type parameter, job_id names the job, and difference selects
		// what happens after a successful submit.
		flag = getIntent().getStringExtra("flag");
		job_id = getIntent().getStringExtra("job_id");
		difference = getIntent().getStringExtra("difference");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回按钮
			finish();
			break;
		case R.id.txt_commit_evaluation:// 提交评价信息
			getDate();
			break;
		case R.id.img_niming:// 是否匿名评价
			// isCollection true pairs with the sel_hui image and "2"; each tap flips all three
			// together so the picture and the value sent stay in step.
			if (isCollection) {
				isCollection = false;
				img_niming.setImageResource(R.drawable.sel_lan);
				isNiming = "1";
			} else {
				isCollection = true;
				img_niming.setImageResource(R.drawable.sel_hui);
				isNiming = "2";
			}
			break;
		}
	}

	// 提交评价入口
	private void getDate() {
		String content = edit_complaint.getText().toString().trim();
		grade = one + "," + two + "," + three;
		// Checks run in order and only the first rating under one star is reported, so an
		// untouched bar (0) or 0.5 blocks the request.
		if (one < 1) {
			ToastManager.showToast(this, "亲，结算效率星级不能为空哦", 1000);
		} else if (two < 1) {
			ToastManager.showToast(this, "亲，兼职环境星级不能为空哦", 1000);
		} else if (three < 1) {
			ToastManager.showToast(this, "亲，描述相符星级不能为空哦", 1000);
		} else {
			if ("".equals(content) || content == null) {
				// Only five stars on all three bars gets the good default text; any lower score
				// gets the plain default.
				if(one == 5.0 && two == 5.0 && three == 5.0){
					content = "默认好评价";
				}else{
					content = "默认评价";
				}
				
			}
			RequestParams params = new RequestParams();
			// 参数设置
			params.addBodyParameter("flag", "bmAssess");// 方法名
			// The user id and ios value are read from static fields of the fragments at send time,
			// so those must already be set when this screen submits.
			params.addBodyParameter("user_id", HomePageFragment.uid);// 用户id
			params.addBodyParameter("type", flag);
			params.addBodyParameter("job_id", job_id);// 兼职id
			params.addBodyParameter("ios", OnlineTaskFragment.ios);
			params.addBodyParameter("content", content);// 评价内容
			params.addBodyParameter("grade", grade);// 评分
			params.addBodyParameter("isname", isNiming);// 是否匿名
			// 提交请求
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
					+ "api/bmqa.php", params, new RequestCallBack<Object>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}

				@Override
				public void onSuccess(ResponseInfo<Object> arg0) {
					// The body is parsed as JSON with an integer code and a string desc; desc is
					// shown whether or not code is 200, and a body that fails to parse only prints
					// a stack trace.
					String result = arg0.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("code");
						String desc = jsonObject.getString("desc");
						if (code == 200) {
							ToastManager.showToast(
									RegistrationEvaluateActivity.this, desc, 1000);
							// "1" sends a "com.baoming" broadcast and closes this screen; "2"
							// opens TaskScheduleActivity with int flag 0 and leaves this screen
							// open; any other value only shows the toast.
							if(difference.equals("1")){
								Intent mIntent = new Intent();  
								mIntent.setAction("com.baoming"); 
								sendBroadcast(mIntent);
								finish();
							}else if(difference.equals("2")){
								Intent intent = new Intent(RegistrationEvaluateActivity.this, TaskScheduleActivity.class);
								intent.putExtra("flag", 0);
								startActivity(intent);
							}
							
						} else {
							ToastManager.showToast(
									RegistrationEvaluateActivity.this, desc, 1000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the current length over 100, e.g. 37 typed characters show "37/100"; the text
		// itself is not shortened here.
		int length = s.length();// 得到当前输入的长度
		tv_hintNumber.setText(length + "/100");
	}
}
