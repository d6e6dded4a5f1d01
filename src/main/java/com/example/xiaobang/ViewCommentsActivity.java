/*
 * Loads one review for a job and shows it as three star ratings, a comment and a time. initView
 * reads the "flag" and "job_id" extras and calls getDate, which posts a bmAssessLook query to
 * api/bmqa.php. The callback switches between the content, loading and error views. The retry
 * button on the error view hides it and runs getDate again.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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

public class ViewCommentsActivity extends Activity implements OnClickListener{
	private ImageView img_back;
	private Button btn_jump;
	private RelativeLayout view_loading,view_error;
	private TextView tv_time,tv_comments;
	private RatingBar rb_grade1,rb_grade2,rb_grade3;
	private RelativeLayout rl_content;
	/**
	 * Taken from the Intent in initView and sent as the "type" and "job_id" request fields.
	 */
	private String flag,job_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		//状态栏
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_view_comments);		
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		rb_grade1 = (RatingBar) findViewById(R.id.rb_grade1);
		rb_grade2 = (RatingBar) findViewById(R.id.rb_grade2);
		rb_grade3 = (RatingBar) findViewById(R.id.rb_grade3);
		tv_comments = (TextView) findViewById(R.id.tv_comments);
		tv_time = (TextView) findViewById(R.id.tv_time);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		// The retry button lives inside the error layout, so it is looked up from view_error.
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		
	    //点击事件的处理
		img_back.setOnClickListener(this);
		//获取从上一个页面传递的值
		flag = getIntent().getStringExtra("flag");
		job_id = getIntent().getStringExtra("job_id");
		getDate();
	}
	/*初始化数据*/
	private void getDate() {
		RequestParams params = new RequestParams();
		// This "flag" value selects the server action; the user id comes from HomePageFragment.uid
		// and the type from this screen's own flag extra.
		params.addBodyParameter("flag", "bmAssessLook");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", flag);
		params.addBodyParameter("job_id", job_id);
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bmqa.php", params,
				new RequestCallBack<Object>() {
 
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// 显示错误界面
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}
 
					@Override
					public void onSuccess(ResponseInfo<Object> resultbody) {
						// 隐藏错误界面
						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						// 隐藏正在加载。。。
						view_loading.setVisibility(View.GONE);
						// The fields are filled only when code is 200; any other code keeps the
						// empty layout and shows a toast.
						String result = resultbody.result.toString();						
						JSONObject jsonObject,Obect;
						try {
							jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("code");
							if(code==200) {
								// The record sits under the key "date". getString throws if grade,
								// descs or addtime is missing, which ends in the catch below
								// before any field is set.
								Obect = jsonObject.getJSONObject("date");
								//获取数据
								String grade = Obect.getString("grade");
								String descs = Obect.getString("descs");
								String addtime = Obect.getString("addtime");
								// getString turns a JSON null into the text "null", so that string
								// is treated as absent, just like an empty one.
								if(grade!=null && !grade.equals("") && !grade.equals("null")) {
									//grade = 5,4,3
									String[] temp = grade.split(",");
									float rb_one = Float.parseFloat(temp[0]);
									float rb_two = Float.parseFloat(temp[1]);
									float rb_three = Float.parseFloat(temp[2]);
									rb_grade1.setRating(rb_one);
									rb_grade2.setRating(rb_two);
									rb_grade3.setRating(rb_three);
								}
								if(descs!=null && !descs.equals("") && !descs.equals("null")) {
									tv_comments.setText(descs);
								}								
								if(addtime!=null && !addtime.equals("") && !addtime.equals("null")) {
									tv_time.setText(addtime);
								}
							}else{
								ToastManager.showToast(ViewCommentsActivity.this, "无评价内容", 1000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回上个页面
			finish();
			break;
		case R.id.btn_jump:
			// 隐藏错误页面
			view_error.setVisibility(View.INVISIBLE);
			getDate();
			break;

		default:
			break;
		}

	}
}
