/*
 * Lists the internships of the company on screen. It posts flag "company" with the host's ids to
 * api/index.php and copies the reply's internship entries into list. showList then builds an
 * adapter whose rows open FindPracticeDetail. list is shared between the callback and showList,
 * and both the success and the failure paths clear it before showList runs, so rows from an
 * earlier reply are not kept.
 */
package com.example.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.adapter.LatestTimeAdapter3;
import com.example.details.FindPracticeDetail;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.example.xiaobang.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.CompanyDetailsBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业详情页（CompanyDetailActivity）的“实习”标签：该公司发布的实习（企业详情里的 data.sx）。
 * newInstance 不带参数，所以按宿主页面的 "user_id"、"pid" 再取一次企业详情。
 */
public class ComDetailpracticeFragment extends Fragment {

	private MyListView lv_apprentice;
	private RelativeLayout view_null;
	/**
	 * Written only by the request callbacks. showList and the row click handler read it by
	 * position, and the adapter is given this same object.
	 */
	private ArrayList<CompanyDetailsBean.OffData> list = new ArrayList<CompanyDetailsBean.OffData>();

	public static ComDetailpracticeFragment newInstance() {
		return new ComDetailpracticeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apprentice, container, false);
		lv_apprentice = (MyListView) view.findViewById(R.id.lv_apprentice);
		view_null = (RelativeLayout) view.findViewById(R.id.view_null);
		getDate();
		return view;
	}

	private void getDate() {
		// Runs from onCreateView, while the fragment is attached, so the host activity and its
		// intent are available.
		Intent mIntent = getActivity().getIntent();
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "company");
		params.addBodyParameter("user_id", mIntent.getStringExtra("user_id"));
		params.addBodyParameter("pid", mIntent.getStringExtra("pid"));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString();
						// Cleared before parsing, so a reply with another code or with no entries
						// leaves the list empty and shows the empty view.
						list.clear();
						try {
							// Only the code field is checked with org.json before Gson maps the
							// whole body; a body that is not JSON throws JSONException, and the
							// list stays empty.
							if (new JSONObject(result).optInt("code") == 200) {
								CompanyDetailsBean bean = new Gson().fromJson(result, CompanyDetailsBean.class);
								if (bean.data != null && bean.data.sx != null) {
									list.addAll(bean.data.sx);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						showList();
					}

					@Override
					public void onFailure(HttpException arg0, String str) {
						list.clear();
						showList();
					}
				});
	}

	private void showList() {
		if (getActivity() == null) {
			return;
		}
		if (list.size() > 0) {
			// 行的样子和兼职列表（ParttimeListFragment）一样，点开的是实习详情
			LatestTimeAdapter3 adapter = new LatestTimeAdapter3(list, getActivity()) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					final CompanyDetailsBean.OffData date = list.get(position);
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), FindPracticeDetail.class);
							intent.putExtra("job_id", "" + date.id);
							intent.putExtra("company_id", date.user_id);
							startActivity(intent);
						}
					});
					return view;
				}
			};
			lv_apprentice.setAdapter(adapter);
			lv_apprentice.setVisibility(View.VISIBLE);
			view_null.setVisibility(View.GONE);
		} else {
			lv_apprentice.setVisibility(View.GONE);
			view_null.setVisibility(View.VISIBLE);
		}
	}
}
