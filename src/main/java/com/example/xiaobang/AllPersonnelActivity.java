/*
 * Shows the people signed up for one job, identified by the intent extras "job_id" and "flag".
 * initView binds the views, reads the extras into fields and starts getDate. getDate posts these
 * values, the user id and the device open id to the api/bmqa.php endpoint. The callback either
 * shows the empty message through DownLoadNull or fills list and hands it to an
 * AllPersonnelAdapter. The retry button and the "com.ping" broadcast both request again; the
 * broadcast does so by re-running initView, which also replaces list.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.AllPersonnelAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.AllPersonnerlModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部报名人员activity
 */
public class AllPersonnelActivity extends Activity implements OnClickListener {

	private ImageView img_back, img_dicont;
	private ListView listview;
	private Button btn_jump;
	private TextView text, txt_tishi;
	private RelativeLayout rl_content,view_error,view_loading;

	/**
	 * Holds the rows parsed from the response; initView creates it new and each successful getDate
	 * appends to it.
	 */
	private ArrayList<AllPersonnerlModel> list;
	public String job_id;
	/**
	 * Comes from the "flag" extra and is sent as the "type" parameter; when the extra is absent it
	 * is -1, so "-1" is sent.
	 */
	private int flag;
	private musicReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_all_personnel);
		initView();

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.ping");
		mReceiver = new musicReceiver();
		// Paired with unregisterReceiver in onDestroy; each broadcast delivered here re-runs
		// initView.
		registerReceiver(mReceiver, mFilter);
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_dicont = (ImageView) findViewById(R.id.img_dicont);
		txt_tishi = (TextView) findViewById(R.id.txt_tishi);
		text = (TextView) findViewById(R.id.text);
		rl_content=(RelativeLayout) findViewById(R.id.rl_content);
		view_error=(RelativeLayout) findViewById(R.id.view_error);
		//加载页面
    	view_loading=(RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button) findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);

		text.setText("全部人员");
		txt_tishi.setText("抱歉，暂时还没有报名人员");
		// A new list here means a "com.ping" broadcast drops the earlier rows before fetching
		// again.
		list = new ArrayList<>();
		job_id = getIntent().getStringExtra("job_id");
		flag = getIntent().getIntExtra("flag", -1);
		getDate();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_jump:
			// Hides the error view before retrying; onSuccess or onFailure then decides which view
			// shows.
			view_error.setVisibility(View.INVISIBLE);
			getDate();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "pubBmList");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", flag + "");
		params.addBodyParameter("job_id", job_id);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(this));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bmqa.php", params,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseinfo) {
						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);
						String result = responseinfo.result.toString();
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The rows come under the key "date"; a missing key and an empty array
							// both go to DownLoadNull and leave the adapter as it was.
							JSONArray array = jsonObject.optJSONArray("date");
							if (null == array || array.length() <= 0) {
								DownLoadNull();
								return;
							}
							DownLoadOk();
							for (int i = 0; i < array.length(); i++) {
								// getString throws JSONException when any of the six keys is
								// missing, which jumps to the catch block before an adapter is set
								// and keeps the rows already added.
								JSONObject allJson = array.getJSONObject(i);
								String id = allJson.getString("user_id");
								String pic = allJson.getString("pic");
								String name = allJson.getString("name");
								String sex = allJson.getString("sex");
								String phone = allJson.getString("phone");
								String pj = allJson.getString("pj");
								list.add(new AllPersonnerlModel(id, pic, name, sex, phone, pj));
							}
							// This Handler is bound to the looper of the thread running the
							// callback, so the adapter is set when that looper handles message 1
							// rather than inline.
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									AllPersonnelAdapter adapter = new AllPersonnelAdapter(list, AllPersonnelActivity.this);
									listview.setAdapter(adapter);
								}

							}.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 数据存在
	 */
	private void DownLoadOk() {
		// The null checks let this run even if the layout lacks one of these views.
		if (listview != null) {
			listview.setVisibility(View.VISIBLE);
		}
		if (txt_tishi != null) {
			txt_tishi.setVisibility(View.INVISIBLE);
		}
		if (img_dicont != null) {
			img_dicont.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 数据为空
	 */
	private void DownLoadNull() {
		// Hides the list and shows the empty-state image together with the text set in initView.
		if (listview != null) {
			listview.setVisibility(View.INVISIBLE);
		}
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate so the receiver does not outlive the
		// activity.
		unregisterReceiver(mReceiver);
	}

	public class musicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ping")) {
				initView();
			}
		}
	}
}
