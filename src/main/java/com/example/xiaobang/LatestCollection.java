/*
 * One page of a view pager that lists the user's saved part-time job favourites, with
 * pull-to-refresh and paging. The constructor inflates the layout, wires item clicks and requests
 * page 0. Each HttpUtil.getCollectLatestTime reply reaches downLoadOk, which replaces the rows
 * when isPull is true and appends them otherwise. A long press confirms, posts an uncollect
 * request and removes the row at once.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.adapter.CollectLatestTimeAdapter;
import com.example.details.NewPartTimeDetail;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.interfaces.MyCollectLatestTimeListener;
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
import com.lin.generator.thelasttimedao.CollectLatest_Date;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestCollection extends SYBViewPagerCotroller implements
		MyCollectLatestTimeListener, PullToRefreshLayout.OnRefreshListener {
	private Activity mactivity;
	private ArrayList<CollectLatest_Date> list;// 加载数据集合
	private CollectLatestTimeAdapter adapter;// 定义数据适配器示例
	private PullableListView listView;// 定义listview示例
	/**
	 * Page index sent as a string. It starts at 0, onRefresh resets it and onLoadMore increments
	 * it.
	 */
	private int postion;
	private boolean isPull = true;// 当前请求是下拉刷新还是加载更多
	private PullToRefreshLayout ptrl;
	private View mview;
	private RelativeLayout none;
	private RelativeLayout miss;

	public LatestCollection(Activity activity) {
		super(activity);
		this.mactivity = activity;

		mview = LayoutInflater.from(mactivity).inflate(
				R.layout.activity_collection_list, null);
		initView();

		HttpUtil.getCollectLatestTime(mactivity, "show", HomePageFragment.uid,
				postion + "", "1", OnlineTaskFragment.ios, this);
	}

	private void initView() {
		listView = (PullableListView) mview.findViewById(R.id.listView);// 实例化listview
		none = (RelativeLayout) mview.findViewById(R.id.none);
		miss = (RelativeLayout) mview.findViewById(R.id.miss);
		list = new ArrayList<CollectLatest_Date>();

		ptrl = (PullToRefreshLayout) mview.findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		// 设置长按条目事件，弹框提示用户是否取消收藏
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// The id is stored before the dialog opens so that not_collect can post it if the
				// user confirms.
				lid = list.get(position).getId();
				creatAlertDialog(position);
				return true;
			}
		});

		// 按条目状态跳转到对应界面展示
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Status "3" opens DeleteCollectionActivity with flag 0. Any other status opens
				// NewPartTimeDetail. Both pass the id as a string and type 1.
				if (list.get(arg2).getStatus().equals("3")) {
					Intent intent = new Intent(mactivity,
							DeleteCollectionActivity.class);
					intent.putExtra("my_id", list.get(arg2).getId() + "");
					intent.putExtra("flag", 0);
					intent.putExtra("type", 1);
					mactivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mactivity,
							NewPartTimeDetail.class);
					intent.putExtra("my_id", list.get(arg2).getId() + "");
					intent.putExtra("type", 1);
					mactivity.startActivity(intent);
				}
			}
		});

		adapter = new CollectLatestTimeAdapter(list, mactivity);
		listView.setAdapter(adapter);// 把adapter绑定到listview上
	}

	private void DownLoadOk() {
		// Shows the list and hides both placeholder layouts; each view is null-checked before use.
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
		// Title this page shows in the view pager.
		return "最新兼职";
	}

	@Override
	public void onshow() {

	}

	@Override
	public void downLoadOk(ArrayList<CollectLatest_Date> dates) {
		// An empty reply clears the rows and hides the refresh layout only on a refresh. On load
		// more it leaves the existing rows alone: with 10 rows shown and an empty next page,
		// nothing changes.
		if (dates == null || dates.isEmpty()) {
			if (isPull) {
				list.clear();
				adapter.notifyDataSetChanged();
				ptrl.setVisibility(View.INVISIBLE);
			}

		} else {
			DownLoadOk();
			if (isPull) {
				list.clear();
				list.addAll(dates);
				adapter.notifyDataSetChanged();
				ptrl.setVisibility(View.VISIBLE);
			} else {
				list.addAll(dates);
				adapter.notifyDataSetChanged();
			}
		}
		// The "none" placeholder is shown whenever no rows remain, whether the reply was empty or
		// earlier rows were removed.
		if (list.isEmpty()) {
			DownLoadNull();
		}
	}

	@Override
	public void downLoadError(String error) {

	}

	/**
	 * Id of the item picked by the last long press; not_collect reads it.
	 */
	private long lid;

	private void not_collect() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "no_collect");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("job_id", lid + "");
		HttpUtils http = new HttpUtils();
		// Posts to HttpUtil.requestUrl + "api/collect.php"; a failed request is not handled.
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/collect.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result = responseInfo.result.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					String desc = jsonObject.getString("desc");
					// Both branches show the server's desc text, so the user sees its message
					// whether the code is 200 or not.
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

	public void creatAlertDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);
		builder.setTitle("取消提醒");
		builder.setMessage("您好，你确定要取消收藏吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				not_collect();
				// The row is removed locally right after the request is sent, without waiting for
				// the server's reply.
				list.remove(position);
				adapter.notifyDataSetChanged();
				listView.invalidate();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isPull = true;// 下拉刷新
		postion = 0;
		HttpUtil.getCollectLatestTime(mactivity, "show", HomePageFragment.uid,
				postion + "", "1", OnlineTaskFragment.ios, this);
		// The refresh is marked finished as soon as the request is issued, not when the reply
		// arrives.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isPull = false;// 加载更多
		// The next page index is requested and the reply is appended because isPull is false.
		postion++;
		HttpUtil.getCollectLatestTime(mactivity, "show", HomePageFragment.uid,
				postion + "", "1", OnlineTaskFragment.ios, this);
		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
