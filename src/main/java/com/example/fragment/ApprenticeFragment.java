/*
 * Shows one tab of a master's apprentice list. newInstance stores flag and type in the arguments,
 * and onCreateView reads them back and starts one request. The reply is parsed into a
 * MyApprenticeListBean and given to an adapter. Every path, whether no flag, a parsed reply, an
 * unparsable reply or a failed request, ends in showList, which picks between the list and the
 * empty view.
 */
package com.example.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.adapter.MyApprenticeListAdapert;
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
import com.lin.utils.Bean.MyApprenticeListBean;

/**
 * MyApprenticelistActivity 的一个标签页：徒弟（flag "list"）或徒孙（"lists"）名单，
 * type 0 是排行，1 是最新（MyApprenticeListAdapert 按 type 取 bean.list 或 bean.lists）。
 */
public class ApprenticeFragment extends Fragment {

	private MyListView lv_apprentice;
	private RelativeLayout view_null;
	private String flag;
	private int type;

	/**
	 * flag and type travel in the arguments rather than in fields, so a fragment rebuilt by the
	 * platform still has them when onCreateView reads them.
	 */
	public static ApprenticeFragment newInstance(String flag, int type) {
		ApprenticeFragment fragment = new ApprenticeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("flag", flag);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apprentice, container, false);
		lv_apprentice = (MyListView) view.findViewById(R.id.lv_apprentice);
		view_null = (RelativeLayout) view.findViewById(R.id.view_null);
		flag = getArguments().getString("flag");
		type = getArguments().getInt("type");
		// Runs after the two views are looked up, because the reply is written into them.
		getDate();
		return view;
	}

	/**
	 * 和 MyApprenticelistActivity 发同一个请求：api/master.php，flag 为 list 或 lists
	 */
	private void getDate() {
		// With no flag nothing is sent, and the empty view shows at once.
		if (flag == null) {
			showList(null);
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", flag);
		// The uid is read when the request is built, so the list is for whoever is logged in when
		// this view is created.
		params.addBodyParameter("user_id", HomePageFragment.uid);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/master.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						MyApprenticeListBean bean = null;
						// If the body can't be mapped to the bean, the exception is swallowed and
						// bean stays null, so showList treats it like a failed request.
						try {
							bean = new Gson().fromJson(responseInfo.result.toString(), MyApprenticeListBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						showList(bean);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showList(null);
					}
				});
	}

	private void showList(MyApprenticeListBean bean) {
		// The reply can arrive after the fragment has left its activity; with no context for an
		// adapter, it does nothing.
		if (getActivity() == null) {
			return;
		}
		MyApprenticeListAdapert adapter = bean == null ? null : new MyApprenticeListAdapert(getActivity(), bean, type);
		// A bean whose adapter reports zero rows falls to the empty view too, the same as a
		// missing bean.
		if (adapter != null && adapter.getCount() > 0) {
			lv_apprentice.setAdapter(adapter);
			lv_apprentice.setVisibility(View.VISIBLE);
			view_null.setVisibility(View.GONE);
		} else {
			lv_apprentice.setVisibility(View.GONE);
			view_null.setVisibility(View.VISIBLE);
		}
	}
}
