/*
 * Shows a task's steps as swipeable pages in a ViewPager. initView reads the launch extras and
 * then starts one of three POST requests, chosen by flag. Each success callback turns a JSON array
 * of step objects into StepFragment pages, sets them on a new MyFragmentPagerAdapter and moves to
 * the requested page. A network failure shows the error panel instead of the content. The extras
 * are read before any request because every callback copies them into each page.
 */
package com.example.fragmentFactory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;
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

public class PreviewProcessActivity1 extends FragmentActivity implements View.OnClickListener {

	private ImageView img_back;
	private Button btn_jump;
	private RelativeLayout view_error;
	private RelativeLayout view_loading;
	private RelativeLayout rl_content;
	private ViewPager vp_process;
	/**
	 * Defaults to -1 when the extra is missing; it is sent as "jid" only by the detail request.
	 */
	private int task_id;
	/**
	 * Page to open once the adapter is set; ViewPager clamps -1 (missing extra) to the first page
	 * and too-large values to the last.
	 */
	private int page;
	private String status;
	private String app_code;
	private String url;
	private String start_way;
	/**
	 * Replaced by a new adapter on each successful response.
	 */
	private MyFragmentPagerAdapter fm;
	/**
	 * Chooses the request in initGetData and is also passed into every StepFragment.
	 */
	private String flag;
	/**
	 * Read from the "jid" extra but sent as "id", and only by the failure-reason request.
	 */
	private String mjid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		 // Tints the status bar white before the layout is inflated.
		 SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.preview_process1);

		// Runs after setContentView because findViewById needs the inflated layout.
		initView();
	}

	private void initView() {

		img_back = (ImageView) findViewById(R.id.img_back);
		vp_process = (ViewPager) findViewById(R.id.viewPager);

		// Extras are stored in fields here because the asynchronous callbacks read them later.
		task_id = getIntent().getIntExtra("task_id", -1);
		app_code = getIntent().getStringExtra("app_code");
		url = getIntent().getStringExtra("url");
		start_way = getIntent().getStringExtra("start_way");
		flag = getIntent().getStringExtra("flag");
		page = getIntent().getIntExtra("page", -1);
		mjid = getIntent().getStringExtra("jid");
		status = getIntent().getStringExtra("status");
		

		rl_content = (RelativeLayout) findViewById(R.id.rl_content);

		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);

		// The retry button is looked up inside the error panel rather than the whole layout.
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);

		btn_jump.setOnClickListener(this);
		img_back.setVisibility(View.GONE);

		// Started last, so every view and extra the callbacks touch is already set.
		initGetData();
	}

	// "3" loads the failure reason, "4" the received task, anything else the new task details
	private void initGetData() {
		if (flag.equals("3")) {
			getFailureReason();
		} else if (flag.equals("4")) {
			getReceiveOnline();
		} else {
			getNewTaskDetails();
		}
	}

	/**
	 * Posts flag "detail" with the task id to onTask.php and reads the steps from the response's
	 * "date" array; only this variant prefixes each step text with an ordinal label.
	 */
	private void getNewTaskDetails() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "detail");
		requestParams.addBodyParameter("user_id", HomePageFragment.uid);
		requestParams.addBodyParameter("open_id", DeviceUtils
				.getDeviceOpenid(PreviewProcessActivity1.this));
		// Concatenation turns the int into text, so a missing task id is sent as "-1".
		requestParams.addBodyParameter("jid",task_id+"");
		requestParams.addBodyParameter("moble", "1");
		requestParams.addBodyParameter("ios", OnlineTaskFragment.ios);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/onTask.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Shows the error panel, which holds btn_jump, and hides the step pages.
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {

						// The panels switch before parsing, so if parsing throws, the content area
						// stays visible but no adapter is set.
						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);

						ArrayList<Fragment> list = new ArrayList<Fragment>();

						try {
							JSONObject result_json = new JSONObject(arg0.result
									.toString());

							// Both label tables hold fifteen entries; steps past the fifteenth get
							// labels built from the step number in the loop.
							String[] str_num = new String[] { "1", "2", "3", "4",
									"5", "6", "7", "8", "9", "10", "11", "12",
									"13", "14", "15" };

							String[] tv_step = new String[] { "第一步：", "第二步：",
									"第三步：", "第四步：", "第五步：", "第六步：", "第七步：",
									"第八步：", "第九步：", "第十步：", "第十一步：", "第十二步：",
									"第十三步：", "第十四步：", "第十五步：" };

							// Each element needs "pic", "step" and "tig"; a missing key throws
							// JSONException, and then no pages are shown at all.
							JSONArray array_date = result_json
									.getJSONArray("date");
							for (int i = 0; i < array_date.length(); i++) {
								JSONObject jsonObject = array_date
										.getJSONObject(i);
								String pic = jsonObject.getString("pic");
								String step = jsonObject.getString("step");
								String tig = jsonObject.getString("tig");

								// Page number text, for example i = 0 gives "1" and i = 15 gives
								// "16".
								String num = i < str_num.length ? str_num[i] : (i + 1) + "";
								// For example, i = 2 with step "Open app" gives "第三步：Open app",
								// and i = 15 gives "第16步：" plus the step text.
								String all_step = (i < tv_step.length ? tv_step[i]
										: "第" + (i + 1) + "步：") + step;

								// The fourth and fifth arguments are this page's number and the
								// total step count as text, for example "2" and "5" for the second
								// of five steps.
								StepFragment fragment_step = StepFragment
										.newInstance(pic, all_step, tig, num,
												array_date.length() + "",
												app_code, url, start_way, flag,
												status);
								list.add(fragment_step);
							}

							ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
							list_fragment.addAll(list);

							fm = new MyFragmentPagerAdapter(
									getSupportFragmentManager(), list_fragment);
							fm.notifyDataSetChanged();
							vp_process.setAdapter(fm);
							// Called after setAdapter, since the pager has no pages to move to
							// before that.
							vp_process.setCurrentItem(page);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Posts flag "failReason" with mjid as "id" to onTaskWait.php and reads the steps from "mpic";
	 * the step text is shown without an ordinal prefix.
	 */
	private void getFailureReason() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "failReason");
		requestParams.addBodyParameter("user_id", HomePageFragment.uid);
		requestParams.addBodyParameter("open_id", DeviceUtils
				.getDeviceOpenid(PreviewProcessActivity1.this));

		requestParams.addBodyParameter("id",mjid);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/onTaskWait.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {

						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);

						ArrayList<Fragment> list = new ArrayList<Fragment>();

						try {
							JSONObject result_json = new JSONObject(arg0.result
									.toString());

							
							String[] str_num = new String[] { "1", "2", "3", "4",
									"5", "6", "7", "8", "9", "10", "11", "12",
									"13", "14", "15" };

							
							JSONArray array_date = result_json
									.getJSONArray("mpic");
							for (int i = 0; i < array_date.length(); i++) {
								JSONObject jsonObject = array_date
										.getJSONObject(i);
								String pic = jsonObject.getString("pic");
								String step = jsonObject.getString("step");
								String tig = jsonObject.getString("tig");

								// Same numbering as the detail request: index 0 gives "1", and
								// past the table it falls back to i + 1.
								String num = i < str_num.length ? str_num[i] : (i + 1) + "";

								StepFragment fragment_step = StepFragment
										.newInstance(pic, step, tig, num,
												array_date.length() + "",
												app_code, url, start_way, flag,
												status);
								list.add(fragment_step);
							}
							
							
							ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
							list_fragment.addAll(list);

							fm = new MyFragmentPagerAdapter(
									getSupportFragmentManager(), list_fragment);
							fm.notifyDataSetChanged();
							vp_process.setAdapter(fm);
							// Opens the page passed in by the caller, clamped by ViewPager as for
							// the detail request.
							vp_process.setCurrentItem(page);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Posts flag "receiving" to onTaskWait.php with no task or step id, only the user and device
	 * fields, and reads the steps from "data".
	 */
	private void getReceiveOnline() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "receiving");
		requestParams.addBodyParameter("user_id", HomePageFragment.uid);
		requestParams.addBodyParameter("open_id", DeviceUtils
				.getDeviceOpenid(PreviewProcessActivity1.this));
		requestParams.addBodyParameter("ios", OnlineTaskFragment.ios);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/onTaskWait.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {

						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);

						ArrayList<Fragment> list = new ArrayList<Fragment>();

						try {
							JSONObject result_json = new JSONObject(arg0.result
									.toString());

							
							String[] str_num = new String[] { "1", "2", "3", "4",
									"5", "6", "7", "8", "9", "10", "11", "12",
									"13", "14", "15" };

							
							JSONArray array_date = result_json
									.getJSONArray("data");
							// Each step becomes one page, and the whole array length is passed as
							// the total to every page.
							for (int i = 0; i < array_date.length(); i++) {
								JSONObject jsonObject = array_date
										.getJSONObject(i);
								String pic = jsonObject.getString("pic");
								String step = jsonObject.getString("step");
								String tig = jsonObject.getString("tig");
								
								String num = i < str_num.length ? str_num[i] : (i + 1) + "";

								StepFragment fragment_step = StepFragment
										.newInstance(pic, step, tig, num,
												array_date.length() + "",
												app_code, url, start_way, flag,
												status);
								list.add(fragment_step);
							}
							
							
							
							ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
							list_fragment.addAll(list);

							fm = new MyFragmentPagerAdapter(
									getSupportFragmentManager(), list_fragment);
							fm.notifyDataSetChanged();
							vp_process.setAdapter(fm);
							// Opens the requested page after the adapter is set, as in the other
							// two requests.
							vp_process.setCurrentItem(page);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the "com.step" broadcast before finishing, so receivers registered for that action
		// can react as this screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Intent mIntent = new Intent();
		    mIntent.setAction("com.step");
		    sendBroadcast(mIntent);
			
			finish();

			// Must follow finish(); 0 means the screen returning to view has no entry animation,
			// while this one leaves with activity_close.
			overridePendingTransition(0, R.anim.activity_close);
		}
		// The back key also reaches the superclass after finish(), so default back handling still
		// runs.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		}
	}
}
