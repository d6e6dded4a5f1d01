/*
 * Shows the assessment for one job: the launching intent supplies flag, job_id and pid, which are
 * posted with the current user id to api/bmqa.php. A successful reply fills three rating bars, a
 * tag flow and a time label. A network failure hides the content and shows the error panel, whose
 * button hides that panel and sends the same request again. The back image closes the screen.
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
import com.example.tags.FlowLayout1;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewComments extends Activity implements OnClickListener{

	private ImageView img_back;
	private TextView tv_time;
	private RatingBar rb_grade1,rb_grade2,rb_grade3;
	private Button btn_jump;
	private RelativeLayout view_loading,view_error, rl_content;
	private FlowLayout1 tag_vessel;
	
	/**
	 * Read once from intent extras in onCreate and reused by every request; flag is sent to the
	 * server as "type", not as "flag".
	 */
	private String flag,job_id,pid;
	/**
	 * Labels from each successful reply are appended here, and the whole list is then passed to
	 * tag_vessel.
	 */
	private List<String> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this); // 状态栏着色
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_review_comments);
		
		flag = getIntent().getStringExtra("flag");
		job_id = getIntent().getStringExtra("job_id");
		pid = getIntent().getStringExtra("pid");
		
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tag_vessel = (FlowLayout1) findViewById(R.id.tag_vessel);
		tv_time = (TextView) findViewById(R.id.tv_time);
		rb_grade1 = (RatingBar) findViewById(R.id.rb_grade1);
		rb_grade2 = (RatingBar) findViewById(R.id.rb_grade2);
		rb_grade3 = (RatingBar) findViewById(R.id.rb_grade3);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		// The retry button lives inside the error layout, so it is looked up from view_error
		// rather than from the activity.
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);
		
		// The request starts as soon as the views are bound, so every field used by the callbacks
		// is already set.
		getDate();
		
	}

	private void getDate() {
		RequestParams params=new RequestParams();
		// The fixed "flag" value selects the server action; the intent's flag travels separately
		// as "type".
		params.addBodyParameter("flag", "pubAssessLook");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", flag);
		params.addBodyParameter("job_id", job_id);
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bmqa.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
				
			}

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				
				// Expected reply shape is {code, date:{grade, addtime, label:[...]}}. A missing
				// key throws JSONException, which is only printed, so the views keep whatever they
				// showed before.
				String result = response.result.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					// Any code other than 200 leaves the views untouched and only shows a short
					// toast.
					if(code == 200){
						JSONObject json = jsonObject.getJSONObject("date");
						String grade = json.getString("grade");
						String addtime = json.getString("addtime");
						JSONArray array = json.getJSONArray("label");
						if(array != null && array.length() > 0){
							for (int i = 0; i < array.length(); i++) {
								String label = array.getString(i);
								list.add(label);
							}
							tag_vessel.setTags(list);
						}
						// The literal "null" is checked because getString turns a JSON null into
						// that text. grade holds three comma-separated numbers: "4,3.5,5" gives
						// ratings 4, 3.5 and 5 on the three bars in that order.
						if(grade != null && !grade.equals("") && !grade.equals("null")){
							String[] temp = grade.split(",");
							float rb_one = Float.parseFloat(temp[0]);
							float rb_two = Float.parseFloat(temp[1]);
							float rb_three = Float.parseFloat(temp[2]);
							rb_grade1.setRating(rb_one);
							rb_grade2.setRating(rb_two);
							rb_grade3.setRating(rb_three);
						}
						if(addtime != null && !addtime.equals("") && !addtime.equals("null")){
							tv_time.setText(addtime);
						}
					} else {
						ToastManager.showToast(ReviewComments.this, "无评价内容", 1000);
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
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_jump:
			// Hides the error panel before repeating the request; onFailure shows it again if this
			// attempt also fails.
			view_error.setVisibility(View.INVISIBLE);
			getDate();
			break;
		default:
			break;
		}
	}
	
}
