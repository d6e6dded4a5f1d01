/*
 * Lists the current user's system messages. initView binds the views, starts with a new empty
 * list, fetches the messages and makes each row open a detail screen. getDate posts a "systems"
 * request with the user id and device open id. On success it turns each "date" entry into a
 * message model, then sorts the list newest first and sets the adapter through a Handler message.
 * An empty or absent array shows the tip views instead. A failure shows an error view whose button
 * fetches again, and pull-to-refresh reruns initView from the start.
 */
package com.example.xiaobang;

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

import com.example.adapter.SystemMessageAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.SystemMessageModel;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息列表
 */
public class SystemMessageActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private ImageView img_back, img_dicont;
	private PullableListViewOne mListView;
	private Intent mIntent;
	private PullToRefreshLayout ptrl;
	private TextView txt_tishi;
	private ArrayList<SystemMessageModel.Date> list;
	private RelativeLayout rl_content,view_loading,view_error;//从数据获取的数据集合，无数据时出现断网出现
	private Button btn_jump;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_system_message);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		mListView = (PullableListViewOne) findViewById(R.id.listview);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		img_dicont = (ImageView) findViewById(R.id.img_dicont);
		txt_tishi = (TextView) findViewById(R.id.txt_tishi);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button) findViewById(R.id.btn_jump);
		ptrl.setOnRefreshListener(this);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);
		// Because initView makes a new list each time, a pull-to-refresh starts from an empty list
		// instead of adding the same messages a second time.
		list = new ArrayList<SystemMessageModel.Date>();
		getDate();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The detail screen receives the texts the row is showing, read from the tapped
				// row's views, not values taken from the list.
				mIntent = new Intent();
				TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
				TextView txt_content = (TextView) view
						.findViewById(R.id.txt_content);
				TextView txt_time = (TextView) view.findViewById(R.id.txt_time);

				mIntent.setClass(SystemMessageActivity.this,
						SystemMsgDetailActivity.class);
				mIntent.putExtra("txt_title", txt_title.getText());
				mIntent.putExtra("txt_content", txt_content.getText());
				mIntent.putExtra("txt_time", txt_time.getText());
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_jump:
			// The retry path does not clear list, so any new entries are added to whatever it
			// already holds.
			view_error.setVisibility(View.INVISIBLE);
			getDate();
			break;
		default:
			break;
		}
	}

	private void getDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "systems");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("open_id",
                DeviceUtils.getDeviceOpenid(this));
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/msg.php", params, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				String result = responseInfo.result.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// optJSONArray returns null when "date" is missing or is not an array, so such
					// a reply reaches DownLoadNull instead of throwing.
					JSONArray jsonArray = jsonObject.optJSONArray("date");
					if (jsonArray != null && jsonArray.length() > 0) {
						DownLoadOk();
						for (int i = 0; i < jsonArray.length(); i++) {
							// getString throws when an entry lacks one of the four fields; the
							// loop stops there, the entries already added stay in list, and the
							// Handler step below is skipped, so no adapter is set.
							JSONObject object = jsonArray.getJSONObject(i);
							String addtime = object.getString("addtime");//时间
							String msg_desc = object.getString("msg_desc");//内容
							String msg_logo = object.getString("msg_logo");//发送人图片
							String msg_name = object.getString("msg_name");//发送人名称
							SystemMessageModel.Date date = new SystemMessageModel.Date(addtime, msg_desc, msg_logo,
									msg_name);
							list.add(date);
						}
						// The sort and setAdapter run later, when this Handler processes message 1
						// on the looper of the thread that created it, after onSuccess has
						// returned.
						new Handler() {
							public void handleMessage(Message msg) {
								SystemMessageAdapter adapter = new SystemMessageAdapter(
										list, SystemMessageActivity.this);
								// 按时间降序
								Collections.sort(list, new Comparator<SystemMessageModel.Date>() {
									@Override
									public int compare(SystemMessageModel.Date lhs, SystemMessageModel.Date rhs) {
										Date date1 = HttpUtil.stringToDate(lhs
												.getAddtime());
										Date date2 = HttpUtil.stringToDate(rhs
												.getAddtime());
										// Equal times compare as 0; a null date from stringToDate
										// throws here.
										return date2.compareTo(date1);
									}
								});
								mListView.setAdapter(adapter);
								// Selecting row 0 scrolls to the top, which holds the newest
								// message after the sort.
								mListView.setSelection(0);
							};
						}.sendEmptyMessage(1);

					} else {// 如果返回的date为空
						DownLoadNull();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The content area is hidden and the error view shown; btn_jump inside it calls
				// getDate again.
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}
		});
	}

	/** 有数据时，数据显示，文字提示动画隐藏 */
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

	/** 当没有数据显示时，显示文字提示动画 */
	private void DownLoadNull() {
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Rebinds every view and listener and starts a new request with a fresh list;
		// refreshFinish reports success straight away, before that request has answered.
		initView();
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

}
