/*
 * Lists the people who signed up for a job. On start it posts job_id, the current user id and an
 * int type to the server, turns each entry of the "date" array into a MyConcernModel and binds
 * them to the list through MyConcernAdapter. The error layout is shown when the request fails and
 * the content layout on any response; inside the content, either the list or the empty-data image
 * and hint are shown. The retry button hides the error layout and repeats the same request.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.MyConcernAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.MyConcernModel;
import com.example.utils.HttpUtil;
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
 * 任务报名人员
 */
public class RegistrationOfficerActivity extends Activity implements
		View.OnClickListener {
	private ImageView img_back;
	private ImageView img_dicont;//暂无数据图片
	private TextView txt_tishi;//暂无数据提示
	private TextView text;//标题
	private ListView listview;
	/**
	 * Backing data for the adapter; each successful load appends its entries here.
	 */
	private ArrayList<MyConcernModel> list;
	private MyConcernAdapter adapter;
	private String job_id;
	/**
	 * Read as an int extra with -1 when absent and sent as the type parameter in string form.
	 */
	private int flag;
	private RelativeLayout rl_content;//正文大布局
	private RelativeLayout view_loading;//正在加载中布局
	private RelativeLayout view_error;//错误布局
	private Button btn_jump;//重新加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		// 创建状态栏的管理实例
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(R.color.white);

		setContentView(R.layout.activity_myconcern);
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_dicont = (ImageView) findViewById(R.id.img_dicont);
		txt_tishi = (TextView) findViewById(R.id.txt_tishi);
		text = (TextView) findViewById(R.id.text);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading =  (RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button) findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);
		list  = new ArrayList<MyConcernModel>();
		// The shared concern layout is reused, so the title is set in code.
		text.setText("报名人员");
		job_id = getIntent().getStringExtra("job_id");
		// getDate is called only after job_id and flag are read, since the request sends both.
		flag = getIntent().getIntExtra("flag", -1);
		getDate();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			getDate();
			
			break;
		}
		
	}
	private void getDate(){
		RequestParams params = new RequestParams();
		// 参数设置
		params.addBodyParameter("flag", "baoming");// 方法名
		params.addBodyParameter("user_id", HomePageFragment.uid);// 用户id
		params.addBodyParameter("job_id", job_id);// 发布id
		params.addBodyParameter("type", flag+"");
		HttpUtils utils = new HttpUtils();
		// 请求服务器
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bmqa.php",
				params, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the content is swapped for the error layout, whose btn_jump
						// button retries the request.
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// Any response, even one that fails to parse, first hides the error and
						// loading layouts and shows the content.
						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);
						String result = arg0.result.toString();
						try {
							JSONObject jasonobject = new JSONObject(result);
							// optJSONArray returns null when "date" is missing or not an array,
							// which falls into the empty-state branch just like an empty array.
							JSONArray array = jasonobject.optJSONArray("date");
							if (array != null && array.length() > 0) {
								DownLoadOk();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									// Each field is read with getString, so a missing key throws
									// JSONException and ends the loop before the adapter is set.
									String uid = obj.getString("id");//用户id
									String img = obj.getString("logo");//头像
									String nickname = obj.getString("name");//名称
									String college = obj.getString("college");//所在大学
									String sex = obj.getString("sex");//性别
									list.add(new MyConcernModel(uid, img, nickname, college, sex));
								}
								 // The adapter is built and attached when the Handler delivers its
								 // message; each load creates a new adapter over the same list.
								 Handler handler = new Handler() {
									 @Override
										public void handleMessage(Message msg) {
										 adapter = new MyConcernAdapter(list,RegistrationOfficerActivity.this);
											listview.setAdapter(adapter);
									 }
								 };
								 handler.sendEmptyMessage(1);
							} else {
								DownLoadNull();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	
	}
	/**
	 * Shows the list and hides the empty-data image and hint; each view is null-checked before
	 * use.
	 */
	private void DownLoadOk() {// 加载数据成功时隐藏暂无数据布局
		if (listview != null) {
			listview.setVisibility(View.VISIBLE);
		}
		if (txt_tishi != null) {
			txt_tishi.setVisibility(View.INVISIBLE);
		}
		if (img_dicont != null) {
			img_dicont.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The list is hidden with INVISIBLE, so it keeps its layout space while the image and hint are
	 * shown.
	 */
	private void DownLoadNull() {// 加载数据为空时
		if (listview != null) {
			listview.setVisibility(View.INVISIBLE);
		}
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}
}
