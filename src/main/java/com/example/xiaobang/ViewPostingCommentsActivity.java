/*
 * Lists the reviews posted for a job. initView hides the RELA and LINEAR sections, sets the title
 * and reads the "flag", "job_id" and "type" extras, then getDate posts a pubAssessList query to
 * api/bmqa.php. Each item of the response becomes a PubAssessModel in list, and the filled list is
 * handed to a new PubAssessAdapter on mlv_appraise. A failed request shows the error view, whose
 * retry button calls getDate again.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.PubAssessAdapter;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.model.PubAssessModel;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.example.utils.ToastManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看发布评价的详情
 */
public class ViewPostingCommentsActivity extends Activity implements OnClickListener {
	private ImageView img_back;
	private TextView text;
	private MyListView mlv_appraise;
	private RelativeLayout RELA,view_loading,view_error;
	private LinearLayout LINEAR;
	/**
	 * Created once in initView and appended to on each successful response; it is not cleared
	 * between calls, so a repeated load adds its items after the earlier ones.
	 */
	private ArrayList<PubAssessModel> list;
	private Button btn_jump;
	private String flag,job_id;
	private RelativeLayout rl_content;
	/**
	 * Read from the "type" extra; the request sends flag, not this value, as its "type" field.
	 */
	public String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 //title
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
      //状态栏
	    SystemBarTintManager tintManager = new SystemBarTintManager(this);
	    tintManager.setStatusBarTintEnabled(true);
	    tintManager.setStatusBarTintResource(R.color.white);
	    // Uses the activity_person_appraise layout, whose extra sections are hidden in initView.
	    setContentView(R.layout.activity_person_appraise);		
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		text = (TextView) findViewById(R.id.text);
		mlv_appraise = (MyListView) findViewById(R.id.mlv_appraise);
		RELA = (RelativeLayout) findViewById(R.id.RELA);
		LINEAR = (LinearLayout) findViewById(R.id.LINEAR);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		
	    //点击事件的处理
		img_back.setOnClickListener(this);
		// 标题的名称
		text.setText("评价详情");
		RELA.setVisibility(View.GONE);
		LINEAR.setVisibility(View.GONE);
		list = new ArrayList<PubAssessModel>();
		//获取从上一个页面传递的值
		flag = getIntent().getStringExtra("flag");
		job_id = getIntent().getStringExtra("job_id");
		type = getIntent().getStringExtra("type");
		getDate();
	}
	
	private void getDate() {
		RequestParams params = new RequestParams();
		// Same endpoint as the single-review screen; this flag value selects the list action.
		params.addBodyParameter("flag", "pubAssessList");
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
						String result = resultbody.result.toString();
						JSONArray jsonArray;
						JSONObject jsonObject,Obect;
						try {
							jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("code");
							// Only code 200 builds the list; any other code leaves it empty and
							// shows a toast.
							if(code==200) {
								jsonArray = jsonObject.getJSONArray("date");
								for(int i=0;i<jsonArray.length();i++){
									 Obect = jsonArray.optJSONObject(i);
									PubAssessModel model = new PubAssessModel();
									// Each getString throws if its key is missing, which drops to
									// the catch below after earlier items are already in list but
									// before any adapter is set. The item's "id" is stored through
									// setUser_id and "logo" through setPic.
									model.setUser_id(Obect.getString("id"));
									model.setDescs(Obect.getString("descs"));
									model.setAddtime(Obect.getString("addtime"));
									model.setScore(Obect.getString("score"));
									model.setIsname(Obect.getString("isname"));
									model.setName(Obect.getString("name"));
									model.setPic(Obect.getString("logo"));
									list.add(model);
								}
								// flag must be a decimal integer string, because Integer.parseInt
								// throws NumberFormatException otherwise; for example, "2" passes
								// 2 to the adapter.
								PubAssessAdapter adapter = new PubAssessAdapter(ViewPostingCommentsActivity.this, list,Integer.parseInt(flag));
								mlv_appraise.setAdapter(adapter);
							}else{
								ToastManager.showToast(ViewPostingCommentsActivity.this, "无评价内容", 1000);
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
