/*
 * Loads a task's step images from the server and shows them as pages in a ViewPager. onCreate
 * calls initView to read task_id and flag from the intent, then initGetData, which wires the back
 * icon and posts the detail request. The success callback parses the "date" object, builds one
 * StepFragment1 per image URL and installs a new adapter. flag chooses which image array is read.
 */
package com.example.fragmentFactory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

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

public class PreviewProcessActivity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager vp_process;
	private ImageView img_back;
	private String task_id;
	private int flag;
	private MyFragmentPagerAdapter fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉Activity上面的状态
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 下面是沉浸式代码
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);// 激活状态栏设置使用状态栏
		tintManager.setStatusBarTintResource(R.color.white);// 定制状态栏颜色
		setContentView(R.layout.preview_process1);
		initView();
		// initView must run first, because the request reads task_id and flag and initGetData uses
		// img_back.
		initGetData();
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		vp_process = (ViewPager) findViewById(R.id.viewPager);
		task_id = getIntent().getStringExtra("task_id");
		// A missing flag defaults to -1, which matches neither branch in the response handler, so
		// the pager gets an empty adapter.
		flag = getIntent().getIntExtra("flag", -1);
	}

	private void initGetData() {
		img_back.setOnClickListener(this);
		getTaskDetails();
	}

	/**
	 * 获取兼职流程
	 */
	private void getTaskDetails() {
		RequestParams params = new RequestParams();
		// uid and ios are read from static fields of other fragments when the request is made, so
		// they hold whatever those fragments last stored.
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("flag", "on_detail");
		params.addBodyParameter("job_id", task_id);
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(this));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/task.php",
				params, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						ArrayList<Fragment> list = new ArrayList<Fragment>();
						try {
							// getJSONObject throws a JSONException when "date" is missing or not
							// an object, which the JSONException catch below handles.
							JSONObject obj = new JSONObject(responseInfo.result
									.toString()).getJSONObject("date");

							// flag 1 reads the "pic" array and flag 2 the "pics" array; a null or
							// absent key adds no pages. Each entry is a path appended to
							// HttpUtil.imgUrl, so an array of three entries gives three pages.
							if (flag == 1) {
								if (!obj.isNull("pic")) {
									JSONArray array_imgurl = obj
											.getJSONArray("pic");
									for (int i = 0; i < array_imgurl.length(); i++) {
										if (array_imgurl != null) {
											String img_URL = HttpUtil.imgUrl + array_imgurl.getString(i);
											StepFragment1 fragment_step = StepFragment1
													.newInstance(img_URL);
											list.add(fragment_step);
										}
									}
								}
							} else if (flag == 2) {
								if (!obj.isNull("pics")) {
									JSONArray array_imgurl = obj
											.getJSONArray("pics");
									for (int i = 0; i < array_imgurl.length(); i++) {
										if (array_imgurl != null) {
											String img_URL =  HttpUtil.imgUrl + array_imgurl.getString(i);
											StepFragment1 fragment_step = StepFragment1
													.newInstance(img_URL);
											list.add(fragment_step);
										}
									}
								}
							}

							ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
							list_fragment.addAll(list);
							fm = new MyFragmentPagerAdapter(
									getSupportFragmentManager(), list_fragment);
							fm.notifyDataSetChanged();
							vp_process.setAdapter(fm);
							// Unlike PreviewPersonalActivity, this pager always opens at page 0;
							// here flag picks the array, not the start page.
							vp_process.setCurrentItem(0);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A network failure is ignored, so the pager stays empty.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			// overridePendingTransition is called right after finish so the close animation
			// applies to this exit, with no enter animation for the screen beneath.
			overridePendingTransition(0, R.anim.activity_close);
			break;

		}
	}
}
