/*
 * Shows the list of users the current user follows, fetched from the server. initView binds the
 * views and starts getDate. getDate posts the user id and device open id, turns the response's
 * "date" array into MyConcernModel entries in list, and shows them in the ListView through a
 * MyConcernAdapter. A failed request swaps the content area for an error view whose retry button
 * calls getDate again, and an empty array shows the empty hint through DownLoadNull.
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
import com.example.utils.DeviceUtils;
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

// 我的关注
public class MyConcernActivity extends Activity implements View.OnClickListener {
	private ListView listview;
	private ImageView img_back,img_dicont;
	private MyConcernAdapter adapter;
	/**
	 * Holds the entries parsed from every successful response; getDate appends to it and the
	 * adapter is built on it.
	 */
	private ArrayList<MyConcernModel> list;
	private TextView txt_tishi;
	private RelativeLayout rl_content, view_error,view_loading;
	private Button btn_jump;//重新加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because the window rejects feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置状态栏颜色
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_myconcern);
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_dicont = (ImageView) findViewById(R.id.img_dicont);
		txt_tishi = (TextView) findViewById(R.id.txt_tishi);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading=(RelativeLayout) findViewById(R.id.view_loading);
		btn_jump=(Button) findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);
		list = new ArrayList<MyConcernModel>();
		getDate();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_jump://重新加载
		// Hidden before the new request, so a second failure shows it again and a success leaves
		// it gone.
		view_error.setVisibility(View.INVISIBLE);
		getDate();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取我关注的好友列表
	 */
	private void getDate() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		// The body carries the user id held in HomePageFragment.uid and the device open id from
		// DeviceUtils.
		rp.addBodyParameter("flag", "user_collect");
		rp.addBodyParameter("user_id", HomePageFragment.uid);
		rp.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(MyConcernActivity.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
				rp, new RequestCallBack<Object>() {
					// 失败
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);

					}

					@Override
					public void onSuccess(ResponseInfo<Object> data) {
						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);
						String result = data.result.toString();
						JSONObject job;
						try {
							job = new JSONObject(result);
							// optJSONArray gives null for a missing or non-array "date", which
							// lands in the empty branch just like a zero-length array.
							JSONArray ja = job.optJSONArray("date");
							if (ja != null && ja.length() > 0) {
								DownLoadOk();
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jsonObject = ja.getJSONObject(i);
									// getString throws JSONException when a key is missing; the
									// catch below then ends the loop, keeps the models already
									// added to list and skips building the adapter.
									String id = jsonObject.getString("id");// 关注好友的uid
									String logo = jsonObject.getString("logo");// 好友头像
									String name = jsonObject.getString("name");// 好友的昵称
									String college = jsonObject.getString("college");// 好友的学院
									String sex = jsonObject.getString("sex");// 好友的性别
									list.add(new MyConcernModel(id,logo,name,college,sex));
								}
								// The Handler binds to the looper of the thread that creates it,
								// so the adapter is built and set on a later pass of that thread's
								// message loop, after the loop above has filled list.
								new Handler() {
									public void handleMessage(
											Message msg) {
										adapter = new MyConcernAdapter(list,
												MyConcernActivity.this);
										listview.setAdapter(adapter);
									};
								}.sendEmptyMessage(1);
							}else{
								//请求数据为空
								DownLoadNull();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		
		// Returning true consumes long-presses on the ListView itself; each getDate call sets this
		// again, replacing the previous listener.
		listview.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

	}
	   /**
	    * Shows the list and hides the empty-state image and text, checking each view for null
	    * first.
	    */
	   private void DownLoadOk() {
		      if(listview!=null){
		      listview.setVisibility(View.VISIBLE);
		      }
		     if( txt_tishi!=null){
		      txt_tishi.setVisibility(View.INVISIBLE);
		     }
		      if(img_dicont!=null){
		      img_dicont.setVisibility(View.INVISIBLE);
		      }
		}
		/**
		 * Hides the list and shows the empty-state image and hint text.
		 */
		private void DownLoadNull() {
			     if(listview!=null){
			      listview.setVisibility(View.INVISIBLE);
			     }
			      img_dicont.setVisibility(View.VISIBLE);
			      txt_tishi.setVisibility(View.VISIBLE);
			     
		}

}
