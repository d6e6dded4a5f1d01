/*
 * Shows the user's online messages in a pull-to-refresh list, loaded by one POST to the message
 * endpoint. onCreate sets up the window and layout. initView then binds the views, registers
 * listeners, resets the list and starts getDate. A pull to refresh runs initView again. getDate's
 * callback switches the error, content and loading views and turns the "date" array into LineNews
 * rows. It then either shows the list through DownLoadOk and a new adapter, or shows the
 * placeholder through DownLoadNull.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.OnlineNewsAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.LineNews;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListViewOne;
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

public class OnlineNewsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener{

	// 标题
	private ImageView img_back;
	private TextView txt_manage;
	private PullToRefreshLayout ptrl;
	private PullableListViewOne mListView;
	// 缺省图片
	private ImageView img_dicont;
	private TextView txt_tishi;
	private Intent mIntent;
	/**
	 * Rows of the current load. Each initView replaces it with a new empty list, so a refresh does
	 * not add to the previous rows.
	 */
	private ArrayList<LineNews> list;
	private RelativeLayout rl_content,view_error,view_loading;
	private Button btn_jump;
	private String pay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set, so this call
		// comes ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		//设置Android状态栏的颜色
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);				
		tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
		setContentView(R.layout.activity_online_news);
		initView();
	}
	
	private void initView() {
		mListView = (PullableListViewOne) findViewById(R.id.listView);
		img_back=(ImageView) findViewById(R.id.img_back);
		txt_manage=(TextView) findViewById(R.id.txt_manage);
		
		ptrl=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		
		img_dicont = (ImageView) findViewById(R.id.img_dicont);
		txt_tishi = (TextView) findViewById(R.id.txt_tishi);
		// Placeholder text that DownLoadNull makes visible when the server returns no messages.
		txt_tishi.setText("抱歉，您还没有收到线上消息~");
		
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button) findViewById(R.id.btn_jump);
		
		ptrl.setOnRefreshListener(this);
		
		// btn_jump sits in the error view and reloads through getDate without rebuilding the list.
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);
		txt_manage.setOnClickListener(this);
		
		// Created before getDate so the success callback always has a list to fill.
		list = new ArrayList<LineNews>();
		
		getDate();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://左上角返回键
			 finish();
			break;
		case R.id.btn_jump://请求失败
			// Hides the error view before resending; onSuccess or onFailure sets it again when the
			// reply arrives.
			view_error.setVisibility(View.INVISIBLE);
			getDate();
			break;
		case R.id.txt_manage://右上角管理
			Intent mIntent = new Intent(OnlineNewsActivity.this,OnlineManageActivity.class);
			startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	private void getDate() {
		RequestParams params = new RequestParams();
		// Sends the flag "ons", the static uid from HomePageFragment and the device open id as
		// form fields.
		params.addBodyParameter("flag", "ons");
		params.addBodyParameter("uid",HomePageFragment.uid);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(this));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/msg.php", params,new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure only the error and content views change; the list and the
				// placeholder keep their current state.
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				String result = responseInfo.result.toString();
				try {
				// optJSONArray returns null when "date" is missing or is not an array, so that
				// case reaches DownLoadNull just like an empty array.
				JSONArray array = new JSONObject(result).optJSONArray("date");
				if (array != null && array.length() > 0) {//有数据
					DownLoadOk();
					for(int i =0;i<array.length();i++){
						JSONObject jsonObject = array.getJSONObject(i);
						// getString throws JSONException if any of the seven fields is missing.
						// The catch below then ends the loop, and the rows added so far are never
						// given an adapter.
						String job_id = jsonObject.getString("job_id");
						String addtime = jsonObject.getString("addtime");
						String msg_desc = jsonObject.getString("msg_desc");
						String msg_name = jsonObject.getString("msg_name");
						String msg_logo = jsonObject.getString("msg_logo");
						String type = jsonObject.getString("type");
						String mode = jsonObject.getString("mode");
						
						list.add(new LineNews(mode, msg_logo, msg_desc, msg_name, job_id, type, addtime));
					
					}
					// A Handler created without arguments binds to the current thread's Looper.
					// The adapter is therefore set by a later message on that thread, after this
					// callback returns, and setSelection(0) scrolls back to the first row.
					new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            OnlineNewsAdapter mNewPeopleAdapter = new OnlineNewsAdapter(list, OnlineNewsActivity.this);
                            mListView.setAdapter(mNewPeopleAdapter);
                            mListView.setSelection(0);
                        };
                    }.sendEmptyMessage(1);
				}else{
					DownLoadNull();
				}
				}catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}
	/**
	 * 有数据
	 */
	private void DownLoadOk(){
		if (mListView != null) {
			mListView.setVisibility(View.VISIBLE);
		}
		if (txt_tishi != null) {
			txt_tishi.setVisibility(View.INVISIBLE);
		}
		if (img_dicont != null) {
			img_dicont.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 无数据
	 */
	private void DownLoadNull(){
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}
		// Unlike DownLoadOk, these two views are used without a null check; initView assigns them
		// before any request is sent.
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Rebinding the views re-registers the listeners, replaces the list and sends a new
		// request. refreshFinish is then reported at once rather than when the reply arrives.
		initView();
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}

}
