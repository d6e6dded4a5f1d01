/*
 * Shows the user's account records as a list. It posts flag home with the uid to api/bag.php and
 * parses each entry of the "wealth" array into an AccountModel.Wealth. The list is then handed to
 * an AccountAdapter. Three panels are switched: the list itself, the "none" empty view and the
 * "miss" network-failure view. updateAllData reruns initView, which rebinds the views, starts an
 * empty list and fetches again.
 */
package com.example.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.adapter.AccountAdapter;
import com.example.model.AccountModel;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;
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

public class AccountFrament extends BaseFragment {

	private View contextView;// 获取view;
	private ListView mListView;
	private RelativeLayout none;// 提示没数据
	private RelativeLayout miss;// 提示网络下载失败
	private ArrayList<AccountModel.Wealth> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.account_frament, container,
				false);
		initView();
		return contextView;
	}

	private void initView() {
		mListView = (ListView) contextView.findViewById(R.id.listview);
		// A fresh list on every initView call keeps a refresh from appending to entries from the
		// previous fetch.
		list = new ArrayList<AccountModel.Wealth>();
		none = (RelativeLayout) contextView.findViewById(R.id.none);
		miss = (RelativeLayout) contextView.findViewById(R.id.miss);
		getDate();
	}

	/**
	 * 获取网络数据
	 */
	private void getDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "home");
		params.addBodyParameter("uid", HomePageFragment.uid);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bag.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a failed request, only the network-failure panel stays visible.
						miss.setVisibility(View.VISIBLE);
						if (mListView != null) {
							mListView.setVisibility(View.INVISIBLE);
						}
						if (none != null) {
							none.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString();
						try {
							JSONObject jsonObject = new JSONObject(result);
							// getJSONArray and getString throw when a key is missing. The catch
							// below then skips the adapter and panel update, and any entries
							// parsed before the error stay in the list.
							JSONArray JA = jsonObject
									.getJSONArray("wealth");
							for(int i =0;i<JA.length();i++){
								JSONObject obj = JA.getJSONObject(i);
								String date = obj.getString("date");
								String name = obj.getString("name");
								String money = obj.getString("money");
								String time = obj.getString("time");
								list.add(new AccountModel.Wealth(date,name,money,time));
							}
							// The Handler is tied to the looper of the thread running this
							// callback. The adapter and panel changes therefore run as a message
							// after onSuccess returns.
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									AccountAdapter adapter = new AccountAdapter(
											list, getActivity());
									mListView.setAdapter(adapter);
									// An empty array, for example "wealth": [], shows the empty
									// panel; one or more entries show the list.
									if (list.isEmpty()) {
										DownLoadNull();
									} else {
										DownLoadOk();
									}
								};
							}.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 显示正常视图
	 */
	private void DownLoadOk() {
		if (miss != null) {
			miss.setVisibility(View.INVISIBLE);
		}
		if (none != null) {
			none.setVisibility(View.INVISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示空视图
	 */
	private void DownLoadNull() {
		if (miss != null) {
			miss.setVisibility(View.INVISIBLE);
		}
		if (none != null) {
			none.setVisibility(View.VISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void updateAllData() {
		// A refresh repeats the whole initView path, including a new network request.
		initView();
	}

}
