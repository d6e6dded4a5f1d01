/*
 * Pager page listing the user's collected online tasks, with pull-down refresh and pull-up paging.
 * The constructor, onRefresh and onLoadMore all request the page numbered by postion through
 * HttpUtil. The reply arrives in downLoadSuccful, which either replaces or extends the shared list
 * behind the adapter, depending on isPull. Tapping a row opens a detail screen. A long press asks
 * for confirmation, then posts an un-collect request and removes the row locally without waiting
 * for the reply.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.adapter.CollectOnlineFragmentAdapter;
import com.example.details.NewTaskDetailActivity;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.interfaces.MyCollectlDataForAppFragmentListener;
import com.example.model.CollectAppModel;
import com.example.model.CollectAppModelDate;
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

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCollection extends SYBViewPagerCotroller implements
		MyCollectlDataForAppFragmentListener, PullToRefreshLayout.OnRefreshListener {
	private CollectOnlineFragmentAdapter adapter;

	private Activity mactivity;
	private View mview;

	private PullableListView listView;

	/**
	 * The adapter holds this same list object, so it is only changed in place (clear, addAll,
	 * remove) and then followed by notifyDataSetChanged.
	 */
	private ArrayList<CollectAppModelDate> list;

	private RelativeLayout none, miss;
	/**
	 * Id of the row last long-pressed. It is set before the dialog opens and sent as job_id by
	 * not_collect.
	 */
	private String lid;
	private PullToRefreshLayout ptrl;

	/**
	 * True for the first load and for pull-down refresh, where the reply replaces the list. False
	 * after load-more, where the reply is appended.
	 */
	private boolean isPull = true;

	/**
	 * Zero-based page number, sent as a string. It starts at 0, onRefresh resets it and onLoadMore
	 * increments it.
	 */
	private int postion;

	public OnlineCollection(Activity activity) {
		super(activity);
		mactivity = activity;
		mview = LayoutInflater.from(mactivity).inflate(
				R.layout.activity_collect_online, null);
		initView();
		// The first request asks for page "0" with isPull still true, so its rows replace the
		// empty list.
		HttpUtil.getCollectAppFragmentData(mactivity, HomePageFragment.uid,
				"" + postion, "2", OnlineTaskFragment.ios, this);
	}

	private void initView() {
		listView = (PullableListView) mview.findViewById(R.id.listView);
		none = (RelativeLayout) mview.findViewById(R.id.none);
		miss = (RelativeLayout) mview.findViewById(R.id.miss);
		list = new ArrayList<CollectAppModelDate>();
		ptrl = ((PullToRefreshLayout) mview.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// lid must be set before the dialog is shown, because not_collect reads it only
				// after the user confirms.
				lid = list.get(position).getId();
				creatAlertDialog(position);
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String status = list.get(position).getStatus();
				// The row id must be numeric, or parseInt throws NumberFormatException before
				// either screen is opened.
				int taskDetailsId = Integer.parseInt(list.get(position).getId());
				// Rows with status "8" open DeleteCollectionActivity with the raw id and flags 1
				// and 2. Any other status opens NewTaskDetailActivity with the numeric id.
				if (status.equals("8")) {
					Intent intent = new Intent(mactivity,
							DeleteCollectionActivity.class);
					intent.putExtra("my_id", list.get(position).getId());
					intent.putExtra("flag", 1);
					intent.putExtra("type", 2);
					mactivity.startActivity(intent);
				} else {
					Intent mIntent = new Intent(mactivity,
							NewTaskDetailActivity.class);
					mIntent.putExtra("task_id", taskDetailsId);
					mIntent.putExtra("type", 1);
					mIntent.putExtra("person_vade", list.get(position).getPerson_vade());
					mactivity.startActivity(mIntent);
				}
			}

		});

		adapter = new CollectOnlineFragmentAdapter(list, mactivity);

		listView.setAdapter(adapter);
	}

	/**
	 * 下载成功的
	 */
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

	/**
	 * 下载成功的 空
	 */
	private void DownLoadNull() {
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

	@Override
	public View getView() {
		return mview;
	}

	@Override
	public String getTitle() {
		return "线上任务";
	}

	@Override
	public void onshow() {

	}

	/**
	 * Posts the un-collect request for lid with type 2. On success the server's desc text is
	 * toasted whatever the code is, and a failure does nothing here.
	 */
	private void not_collect() {
		RequestParams params = new RequestParams();
		// 调用Api的方法
		params.addBodyParameter("flag", "no_collect");
		// 用户id
		params.addBodyParameter("user_id", HomePageFragment.uid);
		// 2为线上
		params.addBodyParameter("type", 2 + "");
		// 职位id
		params.addBodyParameter("job_id", lid);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/collect.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				Log.i("hehe", arg0.result.toString());
				String result = arg0.result.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					String desc = jsonObject.getString("desc");
					if (code == 200) {
						Toast.makeText(mactivity, desc, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mactivity, desc, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	// 创建一个警告框
	public void creatAlertDialog(final int clum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);
		builder.setTitle("取消提醒");
		builder.setMessage("您好，你确定要取消收藏吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The request is only sent here, so the row removed just below goes away whatever
				// the server answers. clum is the position captured at long-press time.
				not_collect();
				list.remove(clum);
				adapter.notifyDataSetChanged();
				listView.invalidate();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		builder.create().show();
	}

	@Override
	public void downLoadSuccful(CollectAppModel model) {
		// A null model or a return code other than 200 leaves the list and views exactly as they
		// were.
		if (model == null) {
			return;
		}
		if (model.getReturnCode() != 200) {
			return;
		}
		ArrayList<CollectAppModelDate> slist = model.getDates();
		// An empty page after a refresh clears the list and hides the pull layout. After a
		// load-more it changes nothing, so the earlier pages stay, although postion has already
		// moved on.
		if (slist == null || slist.isEmpty()) {
			if (isPull) {
				list.clear();
				adapter.notifyDataSetChanged();
				ptrl.setVisibility(View.INVISIBLE);
			}
		} else {
			DownLoadOk();// 数据加载成功显示界面
			if (isPull) {
				list.clear();
				list.addAll(slist);
				adapter.notifyDataSetChanged();
				ptrl.setVisibility(View.VISIBLE);
			} else {
				list.addAll(slist);
				adapter.notifyDataSetChanged();
			}

		}

		// This is checked after the merge. For example, a refresh that returns no rows clears the
		// list, so the "none" panel is shown and the list view is hidden.
		if (list.isEmpty()) {
			DownLoadNull();// 数据加载为空显示界面
		}
	}

	@Override
	public void downLoadError(String error) {

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		postion = 0;
		isPull = true;
		HttpUtil.getCollectAppFragmentData(mactivity, HomePageFragment.uid,
				"" + postion, "2", OnlineTaskFragment.ios, this);
		// The refresh indicator is finished as soon as the request is sent, not when
		// downLoadSuccful runs.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// After the first page (0), the first load-more asks for "1" and the next for "2". Each
		// reply is appended because isPull is false.
		postion++;
		isPull = false;
		HttpUtil.getCollectAppFragmentData(mactivity, HomePageFragment.uid,
				"" + postion, "2", OnlineTaskFragment.ios, this);
		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

}
