/*
 * Supplies one pager page that lists the user's account records from the server's api/bag.php
 * endpoint. The constructor inflates the layout and calls initView, which wires the views and
 * fires getDate. getDate's success callback parses the "wealth" array into list, and a Handler
 * message then installs the adapter and switches between the list and the empty view. Failure
 * shows the error view instead. Pull-to-refresh and load-more change postion and run initView
 * again, so every gesture repeats the whole wiring and request.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.adapter.AccountAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.AccountModel;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.sybviewpager.SYBViewPagerCotroller;
import com.example.utils.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends SYBViewPagerCotroller implements PullToRefreshLayout.OnRefreshListener {
	private View mview;
	private Activity mactivity;
	private PullableListView mListView;
	private ArrayList<AccountModel.Wealth> list;
	private RelativeLayout none;
	private RelativeLayout miss;
	private PullToRefreshLayout ptrl;
	/**
	 * The page number sent to the server. It starts at 0, pull-to-refresh resets it to 0 and each
	 * load-more adds 1.
	 */
	private int postion;
	
	
	
	public AccountActivity(Activity activity) {
		super(activity);

		mactivity = activity;
		mview = LayoutInflater.from(mactivity).inflate(R.layout.account_frament, null);
		
		initView();

	}

	private void initView() {
		mListView=(PullableListView)mview.findViewById(R.id.listview);
		// A fresh list is made on every call, so after a refresh or load-more the adapter holds
		// only the page that was just fetched.
		list = new ArrayList<AccountModel.Wealth>();
		none=(RelativeLayout)mview.findViewById(R.id.none);
		miss=(RelativeLayout)mview.findViewById(R.id.miss);
		ptrl=(PullToRefreshLayout)mview.findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		getDate();
	}

	private void getDate() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("flag","home");
		// For example, after two load-mores without a refresh, page is sent as "2"; uid is read
		// from the static field on HomePageFragment.
		params.addBodyParameter("page",postion+"");
		params.addBodyParameter("uid",HomePageFragment.uid);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bag.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure only the error view stays visible; the list and the empty view are
				// hidden.
				miss.setVisibility(View.VISIBLE);
				if(mListView!=null){
					mListView.setVisibility(View.INVISIBLE);
				}
				if(none!=null){
					none.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String result = arg0.result.toString();
				try {
					JSONObject object = new JSONObject(result);
					JSONArray wealth = object.getJSONArray("wealth");
					// A record missing any of the four keys throws JSONException. That skips the
					// Handler step below, so the views keep whatever state they had before.
					for (int i = 0; i < wealth.length(); i++) {
						JSONObject jsonObject = wealth.getJSONObject(i);
						String date = jsonObject.getString("date");
						String name = jsonObject.getString("name");
						String money = jsonObject.getString("money");
						String time = jsonObject.getString("time");
						list.add(new AccountModel.Wealth(date, name, money, time));
					}
				// The adapter and the empty/non-empty switch run in handleMessage, only after the
				// whole array has parsed without error.
				Handler handler=new Handler(){
					@Override
					public void handleMessage(Message msg) {
						
						AccountAdapter adapter = new AccountAdapter(list,mactivity);
						mListView.setAdapter(adapter);
						if (list.isEmpty()) {
							DownLoadNull();
						} else {
							DownLoadOk();
						}
					}
				};
				handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Shows the list and hides both the error view and the empty view.
	 */
	private void DownLoadOk() {
		if (miss != null) {
			miss.setVisibility(View.GONE);
		}
		if (none != null) {
			none.setVisibility(View.GONE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the empty view when the server returned zero records.
	 */
	private void DownLoadNull() {
		if (miss != null) {
			miss.setVisibility(View.GONE);
		}
		if (none != null) {
			none.setVisibility(View.VISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.GONE);
		}

	}

	@Override
	public View getView() {
		return mview;
	}

	@Override
	public String getTitle() {
		return "我的账户";
	}

	@Override
	public void onshow() {

	}

	@Override
	public void onRefresh(PullToRefreshLayout mLayout) {
		// 下拉刷新操作
		postion = 0;
		// Rebuilds the list and sends the page-0 request, then reports the refresh as finished
		// straight away without waiting for the response.
		initView();
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout mLayout) {
		// 加载操作
		postion++;
		// Requests the next page, which replaces the list rather than adding to it, and reports
		// loading as finished at once.
		initView();
		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
