/*
 * Supplies one pager page listing rows of date, name, money and time, read from the "will_wealth"
 * array of the bag API. The constructor inflates the layout and initView loads page 0. onRefresh
 * resets postion to 0 and rebuilds the list, while onLoadMore increments postion and appends the
 * next page to the same list. Each response rebuilds the adapter over list and switches between
 * the list, the empty view and the failure view.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.adapter.PrePaymentAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.PrePaymentModel;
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

public class PrePaymentActivity extends SYBViewPagerCotroller implements
		PullToRefreshLayout.OnRefreshListener {
	private View mview;
	private PullableListView mListView;
	private ArrayList<PrePaymentModel.Will_wealth> list;
	private RelativeLayout none, miss;
	/**
	 * Zero-based page number sent with each request; refresh resets it to 0.
	 */
	private int postion = 0;
	private PullToRefreshLayout ptrl;
	private Activity mactivity;
	/**
	 * 构造方法
	 * 
	 * @param activity
	 */
	public PrePaymentActivity(Activity activity) {
		super(activity);
		mactivity = activity;
		// Inflated with no parent; the pager gets this view through getView.
		mview = LayoutInflater.from(mactivity).inflate(
				R.layout.pre_payment_frament, null);
		initView();
	}
	private void initView() {
		mListView = (PullableListView) mview.findViewById(R.id.listview);
		// initView replaces the list, so every refresh starts from an empty list and shows only
		// the newly fetched page.
		list = new ArrayList<PrePaymentModel.Will_wealth>();
		none = (RelativeLayout) mview.findViewById(R.id.none);
		miss = (RelativeLayout) mview.findViewById(R.id.miss);
		ptrl = ((PullToRefreshLayout) mview.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(PrePaymentActivity.this);
		getDate();
	}
	private void getDate() {
		RequestParams params = new RequestParams();
		// uid is read from the static HomePageFragment.uid when the request is built.
		params.addBodyParameter("flag", "home");
		params.addBodyParameter("page", postion + "");
		params.addBodyParameter("uid", HomePageFragment.uid);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/bag.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Network failure shows the "miss" view and hides both the list and the empty
				// view. A failed load-more gives its page back, so the next one asks for it again.
				if (postion > 0)
					postion--;
				miss.setVisibility(View.VISIBLE);
				if (mListView != null)
					mListView.setVisibility(View.INVISIBLE);
				if (none != null)
					none.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String result = arg0.result.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray array = jsonObject.getJSONArray("will_wealth");
					// Rows are appended, so after load-more the list holds every page fetched
					// since the last refresh.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String date = object.getString("date");
						String name = object.getString("name");
						String money = object.getString("money");
						String time = object.getString("time");
						list.add(new PrePaymentModel.Will_wealth(date,
								name, money, time));
						// The message rebuilds the adapter over the whole list. It is sent once
						// per row, so a page of n rows sends n messages.
						Handler mHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								PrePaymentAdapter adapter = new PrePaymentAdapter(
										list, mactivity);
								mListView.setAdapter(adapter);
							};
						};
						mHandler.sendEmptyMessage(1);

					}
					// An empty page after earlier pages leaves list non-empty, so the list view
					// stays shown. Only a list with no rows at all shows the empty view.
					if (list.isEmpty())
						DownLoadNull();
					else
						DownLoadOk();
				} catch (JSONException e) {
					// A missing key stops parsing at that row. Rows already added stay and their
					// adapter messages are already sent, but the visibility views are not updated.
					e.printStackTrace();
				}
			}
		});
	}
	private void DownLoadOk() {
		if (miss != null)
			miss.setVisibility(View.GONE);
		if (none != null)
			none.setVisibility(View.GONE);
		if (mListView != null)
			mListView.setVisibility(View.VISIBLE);
	}
	private void DownLoadNull() {
		if (miss != null)
			miss.setVisibility(View.GONE);
		if (none != null)
			none.setVisibility(View.VISIBLE);
		if (mListView != null)
			mListView.setVisibility(View.GONE);
	}
	@Override
	public View getView() {
		return mview;
	}
	@Override
	public String getTitle() {
		return "冻结账户";
	}
	@Override
	public void onshow() {
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		postion = 0;
		initView();
		// Refresh is reported finished right after the request is sent; the rows arrive later in
		// onSuccess.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		postion++;
		getDate();
		// Load-more is likewise reported finished before its page arrives.
		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
