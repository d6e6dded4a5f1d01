/*
 * Loads the current user's pre-paid wage entries by POSTing flag "home" and the uid to
 * api/bag.php, then parses the will_wealth array into list and binds it to the list view. Only one
 * of three layouts is shown at a time: the list, the none view for an empty result, or the miss
 * view after a failed request. updateAllData repeats the whole load with a fresh list.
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

import com.example.adapter.PrePaymentAdapter;
import com.example.model.PrePaymentModel;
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

//我的预付工资详情界面
public class PrePaymentFrament extends BaseFragment {
	private View contextView;
	private ListView mListView;
	private ArrayList<PrePaymentModel.Will_wealth> list;
	private RelativeLayout none;
	private RelativeLayout miss;
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
			Bundle savedInstanceState) {  
		contextView = inflater.inflate(R.layout.pre_payment_frament, container, false);
		initView();
		return contextView;  
	}
	
	/**
	 * Creates a new list before each request, so a repeated load never appends to earlier rows.
	 */
	private void initView() {
		mListView=(ListView) contextView.findViewById(R.id.listview);
		list=new ArrayList<PrePaymentModel.Will_wealth>();
		none=(RelativeLayout) contextView.findViewById(R.id.none);
		miss=(RelativeLayout) contextView.findViewById(R.id.miss);
		 getDate();
	}
	private void getDate() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("flag", "home");
		params.addBodyParameter("uid", HomePageFragment.uid);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bag.php", params, new RequestCallBack<Object>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				miss.setVisibility(View.VISIBLE);	
				if (mListView!=null) {
					mListView.setVisibility(View.INVISIBLE);
				}
				if (none!=null) {
					none.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				// Each entry must have date, name, money and time; a missing key throws
				// JSONException, which is printed and skips the adapter update, so the views keep
				// their previous state.
				String result=response.result.toString();
				try {
					JSONObject jsonOjbect=new JSONObject(result);
					JSONArray js=jsonOjbect.getJSONArray("will_wealth");
					for (int i = 0; i < js.length(); i++) {
						JSONObject obj=js.getJSONObject(i);
						String date=obj.getString("date");
						String name=obj.getString("name");
						String money=obj.getString("money");
						String time=obj.getString("time");
						 list.add(new PrePaymentModel.Will_wealth(date, name, money, time));
					}
					 // The adapter is bound from a Handler created on the current thread's Looper,
					 // so it runs after onSuccess returns; the message code 1 is not inspected.
					 new  Handler(){
						@Override
						public void handleMessage(Message msg) {
							PrePaymentAdapter adapter=new PrePaymentAdapter(list, getActivity());
							mListView.setAdapter(adapter);
							if (list.isEmpty()) {
								DownLoadNull();
							} else {
								DownLoadOk();
							}
						}
					}.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		
	}

	
	
	
	@Override
	public void updateAllData() {
		initView();
	}
	/**
	 * Shows only the list; DownLoadNull below shows only the none view for an empty result.
	 */
	private void DownLoadOk() {
		if (miss!=null) {
			miss.setVisibility(View.INVISIBLE);	
		}
		if (none!=null) {
			none.setVisibility(View.INVISIBLE);
		}
		if (mListView!=null) {
			mListView.setVisibility(View.VISIBLE);
		}
	}
	private void DownLoadNull() {
		if (miss!=null) {
			miss.setVisibility(View.INVISIBLE);	
		}
		if (none!=null) {
			none.setVisibility(View.VISIBLE);
		}
		if (mListView!=null) {
			mListView.setVisibility(View.INVISIBLE);
		}
	}
	
}
