/*
 * Lists tasks for one category, chosen by the intent's "label" extra, whose values "1" and "2" set
 * the title. onCreate binds the views and loads page 0 with getDate, which replaces the list and
 * its adapter. Pull-to-refresh resets the page to 0 and loads again, while pull-up raises the page
 * and getDate_more_new adds the new results to the current list. Both post the same parameters to
 * the online task API with "moble" set to "1". An empty result shows the "none" view, and a failed
 * first load shows it as well. A failed page load steps the page counter back.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.OnlineTaskAdapter_new;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.OnlineTaskBean_new;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

public class TaskPrefectureActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private PullableListView listView;
	private PullToRefreshLayout ptrl;
	private Context mContext;
	private ImageView img_back;
	private boolean isPullTo;
	private Intent mIntent;
	private TextView tv_title;// 任务分类
	/**
	 * initView replaces this with the intent extra; the caller must supply "label", because
	 * switching on a null String throws NullPointerException.
	 */
	private String label = "";// 跳转到不同页面，接收从上一个界面获得的参数，判断请求网络在接口
	/**
	 * Zero-based page index that is sent with every request; pull-up raises it and refresh sets it
	 * back to 0.
	 */
	private int postion = 0;
	private Boolean flag_flash = false;// 下拉刷新
	// 返回数据
	private List<OnlineTaskBean_new.DateBean> date_new;
	private OnlineTaskAdapter_new adapter_new;
	private boolean isFirstIn = true;
	private RelativeLayout none, miss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_task_prefecture);
		mContext = this;
		initView();
		getDate("1", postion, label);
	}

	// ********网络请求*********//
	private void getDate(String type, int postion, final String label) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "home");
		requestParams.addBodyParameter("user_id", HomePageFragment.uid);
		requestParams.addBodyParameter("moble", type);
		// The page goes out as a decimal string, for example 2 becomes "2".
		requestParams.addBodyParameter("page", postion + "");
		requestParams.addBodyParameter("ios", OnlineTaskFragment.ios);
		requestParams.addBodyParameter("label", label);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/onTask.php", requestParams,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						// The default and error views are hidden before parsing; the empty branch
						// below shows "none" again when there is no data.
						DownLoadOk();
						String result = responseInfo.result.toString().trim();
						Gson gson = new Gson();
						OnlineTaskBean_new bean = gson.fromJson(result,
								OnlineTaskBean_new.class);
						if (bean.getDate() != null && bean.getDate().size() > 0) {
							// The list reference is replaced with the new page, so after a refresh
							// any pages added earlier are dropped.
							date_new = bean.getDate();
							none.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter_new = new OnlineTaskAdapter_new(mContext,date_new);
							listView.setAdapter(adapter_new);
						} else {
							none.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						// A failed first load looks the same as an empty one: the list is hidden
						// and "none" is shown.
						DownLoadNull();
					}
				});
	}

	private void initView() {
		mIntent = getIntent();
		label = mIntent.getStringExtra("label");
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_back = (ImageView) findViewById(R.id.img_back);
		listView = (PullableListView) findViewById(R.id.listView);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		miss = (RelativeLayout) findViewById(R.id.miss);
		none = (RelativeLayout) findViewById(R.id.none);
		ptrl.setOnRefreshListener(this);
		switch (label) {
		case "1":
			tv_title.setText("秒速审核");
			break;
		case "2":
			tv_title.setText("高价专区");
			break;
		default:
			break;
		}
		img_back.setOnClickListener(this);
	}

	// ********网络请求*********//
	/** 上拉加载更多 */
	private void getDate_more_new(String type, int postion, final String label) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "home");
		requestParams.addBodyParameter("user_id", HomePageFragment.uid);
		requestParams.addBodyParameter("moble", type);
		requestParams.addBodyParameter("page", postion + "");
		requestParams.addBodyParameter("ios", OnlineTaskFragment.ios);
		requestParams.addBodyParameter("label", label);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/onTask.php", requestParams,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						DownLoadOk();
						String result = responseInfo.result.toString().trim();
						Gson gson = new Gson();
						OnlineTaskBean_new bean = gson.fromJson(result,
								OnlineTaskBean_new.class);
						if ((bean.getDate() != null) && (bean.getDate().size() > 0)) {
							// 首次加载没有数据时列表和适配器尚未创建
							if (date_new == null) {
								date_new = bean.getDate();
								adapter_new = new OnlineTaskAdapter_new(mContext,date_new);
								listView.setAdapter(adapter_new);
							} else {
								date_new.addAll(bean.getDate());
								adapter_new.notifyDataSetChanged();
							}
						} else {
							// An empty page leaves the existing items in place and only shows the
							// "no more data" toast.
							if (date_new != null && date_new.size() > 0) {
								adapter_new.notifyDataSetChanged();
							} else {
								none.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
							Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// The parameter postion hides the field, so the field is named explicitly.
						// The counter is stepped back only if no later pull-up or refresh has
						// changed it. Example: the field is 3 and the request for page 3 fails, so
						// the field becomes 2 and the next pull-up asks for page 3 again.
						if (TaskPrefectureActivity.this.postion == postion) {
							TaskPrefectureActivity.this.postion--;
						}
						Toast.makeText(mContext, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		flag_flash = true;
		isPullTo = false;
		// The page goes back to 0, so the next pull-up asks for page 1.
		postion = 0;
		getDate("1", postion, label);
		// Success is reported straight away, before the reply arrives.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 上拉加载更多
		postion++;
		// The counter is raised before the request, so the first pull-up asks for page 1, since
		// page 0 was already loaded.
		getDate_more_new("1", postion, label);
		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

	/** 有数据时，数据显示，动画隐藏 */
	private void DownLoadOk() {
		if (miss != null) {
			miss.setVisibility(View.GONE);
		}
		if (none != null) {
			none.setVisibility(View.GONE);
		}
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
	}

	/** 当没有数据显示时，显示缺省界面 */
	private void DownLoadNull() {
		// The "miss" view is hidden in both states; only "none" and the list swap visibility.
		if (miss != null) {
			miss.setVisibility(View.GONE);
		}
		if (none != null) {
			none.setVisibility(View.VISIBLE);
		}
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
	}

}
