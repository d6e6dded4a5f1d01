/*
 * Lists the user's published online tasks and opens AuditTaskActivity for a tapped task. initView
 * binds the views and listeners, then getDate posts flag "on_re" with the user id and device open
 * id to api/msg.php. The reply's "date" array is parsed into LineNewsManage rows, which replace
 * list and get a new adapter. The retry button and pull-down refresh both request the data again.
 * Separate panels show the content, the empty hint and the network error.
 */
package com.example.xiaobang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.OnlinesNewsManageAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.LineNewsManage;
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

public class OnlineManageActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	private TextView text,txt_manage;
	private ImageView img_back;
	private ArrayList<LineNewsManage> list;
	private PullableListViewOne mListView;
	private PullToRefreshLayout ptrl;
	private ImageView img_dicont;
	private TextView txt_tishi;
	private RelativeLayout rl_content,view_loading,view_error;
	private Button btn_jump;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		
		setContentView(R.layout.activity_online_news);
		initView();
	}

	private void initView() {
		txt_manage = (TextView) findViewById(R.id.txt_manage);
		text = (TextView) findViewById(R.id.text);
		mListView = (PullableListViewOne) findViewById(R.id.listView);
		img_back = (ImageView) findViewById(R.id.img_back);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		img_dicont = (ImageView) findViewById(R.id.img_dicont);
		txt_tishi = (TextView) findViewById(R.id.txt_tishi);
		txt_tishi.setText("抱歉，您还没有发布相关的线上任务~");
		
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button) findViewById(R.id.btn_jump);
		
		ptrl.setOnRefreshListener(this);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);
		
		
		// The list is created only on the first call. Later calls from onRefresh keep the existing
		// list until a reply replaces it.
		if (list == null) {
			list = new ArrayList<LineNewsManage>();
		}
		// The manage button is hidden on this screen, and the shared title view gets this screen's
		// name.
		txt_manage.setVisibility(View.INVISIBLE);
		text.setText("线上管理");
		initData();
		getDate();
	}

	private void initData() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Integer.parseInt(list.get(position).getType());
				String job_id = list.get(position).getJob_id();
				Intent mIntent = new Intent(OnlineManageActivity.this,
						AuditTaskActivity.class);
				// The extra named "taskId" carries the row's job id string.
				mIntent.putExtra("taskId", job_id);
				startActivity(mIntent);

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			getDate();
			break;
		}
	}

	private void getDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "on_re");
		params.addBodyParameter("uid", HomePageFragment.uid); // 用户id
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(this));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/msg.php", params, new RequestCallBack<Object>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				// A network failure shows only the error panel. Its retry button hides it again
				// and calls getDate.
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);

			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// These panels are switched as soon as any reply arrives, before the body is
				// parsed, so a parse error still leaves the loading panel hidden.
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				String result = responseInfo.result.toString();
				try {
					JSONObject jSONObject = new JSONObject(result);
					// optJSONArray gives null when "date" is missing or is not an array. That case
					// and an empty array both lead to DownLoadNull.
					JSONArray jsonArray = jSONObject.optJSONArray("date");
					if (jsonArray != null&&jsonArray.length()>0) {
						DownLoadOk();
						final ArrayList<LineNewsManage> newList = new ArrayList<LineNewsManage>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject ary1 = jsonArray.getJSONObject(i);
							// Each field is read with getString, so one missing key in any row
							// throws into the catch below. The whole batch is then dropped and the
							// previous rows stay.
							String job_id = ary1.getString("job_id");
							String name = ary1.getString("name");
							String logo = ary1.getString("logo");
							String type = ary1.getString("type");
							String vade_num = ary1.getString("vade_num");
							String finish_num = ary1.getString("finish_num");
							String num = ary1.getString("num");
							LineNewsManage model = new LineNewsManage(vade_num,
									finish_num, num, logo, name, job_id, type);
							newList.add(model);
						}
						// sendEmptyMessage queues the message, so the list swap and adapter setup
						// run later in handleMessage, not inside this callback. The message code 1
						// is not read.
						@SuppressLint("HandlerLeak")
						Handler handler = new Handler() {
							public void handleMessage(Message msg) {
								// list is replaced, not changed in place, and a new adapter is
								// built on it. This keeps the item-click lookups by position in
								// line with the rows on screen.
								list = newList;
								OnlinesNewsManageAdapter adapter = new OnlinesNewsManageAdapter(
										list, OnlineManageActivity.this);
								mListView.setAdapter(adapter);
								// Each reload scrolls back to the first row.
								mListView
										.setSelection(0);
							}
						};
						handler.sendEmptyMessage(1);
					} else {
						// The empty case only hides the list view. The old adapter and list stay
						// in place until a later non-empty reply.
						DownLoadNull();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	/**
	 * 下载成功的
	 */
	private void DownLoadOk() {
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
	 * 下载成功的 空
	 */
	private void DownLoadNull() {
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}

		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}

	// 下拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Re-running initView requests the data again; the reply's rows replace the old ones
		// rather than adding to them.
		initView();
		// The refresh indicator is finished right after the request is started, before its reply
		// comes back.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}

}
