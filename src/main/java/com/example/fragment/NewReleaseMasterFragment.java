/*
 * Shows a master's publish-reward figures, fetched by POSTing flag=publish and user_id to
 * api/master.php and reading its "date" object. The response fills the person count and percentage
 * text, and it stores the cumulative and today's rewards in fields. Tapping either arrow, or
 * flinging sideways over 50 pixels, flips isRight, and handlerJeep then redraws the title and
 * amount from those stored values. When uid is "0", fixed sample values are used instead of the
 * server's numbers. getDate runs when the view is created and on updateAllData.
 */
package com.example.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.utils.HttpUtil;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NewReleaseMasterFragment extends BaseFragment implements
		View.OnClickListener {
	private GestureDetectorCompat mDetector;
	private TextView tv_money, tv_renshu_number, tv_jianglibili, tv_title;
	private ImageView img_left, img_right;
	public static int flag = 2;
	private ProgressBar progressbar;
	/**
	 * False shows today's reward and true shows the cumulative reward.
	 */
	private boolean isRight;
	/**
	 * Stays 0 until a response arrives, so toggling earlier shows "0.0".
	 */
	private double temp_td_money;
	private double temp_td_today;

	@Override
	public void updateAllData() {
		getDate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_new_apprentice_fabu,
				container, false);

		initview(view);
		// Every touch on the root view goes to the gesture detector and is consumed, so flings
		// anywhere on it are seen.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mDetector.onTouchEvent(event);
				return true;
			}
		});
		return view;
	}

	private void initview(View view) {
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_renshu_number = (TextView) view.findViewById(R.id.tv_renshu_number);
		tv_jianglibili = (TextView) view.findViewById(R.id.tv_jianglibili);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		img_left = (ImageView) view.findViewById(R.id.img_left);
		img_right = (ImageView) view.findViewById(R.id.img_right);
		img_right.setOnClickListener(this);
		img_left.setOnClickListener(this);

		if (!HomePageFragment.uid.equals("0")) {
			tv_money.setText("0.0");
		}

		mDetector = new GestureDetectorCompat(getActivity(),
				new MyGestureListener());
		getDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right:
			// Both arrows only flip the state, so either one switches between the two views.
			isRight = !isRight;
			break;
		case R.id.img_left:
			isRight = !isRight;
			break;

		}
		handlerJeep();
	}

	private void getDate() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "publish");
		params.addBodyParameter("user_id", HomePageFragment.uid);

		HttpUtils utils = new HttpUtils();

		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/master.php",
				params, new RequestCallBack<Object>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// The progress bar is hidden on the first progress callback of the
						// request.
						if (progressbar != null) {
							progressbar.isShown();
							progressbar.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String result = responseInfo.result.toString();
						JSONObject object;
						try {
							// Expects date.td_money, td_num (a string parsed to int), td_decent
							// and td_today; a missing key is printed and nothing updates, while a
							// non-numeric td_num throws NumberFormatException, which is not
							// caught.
							object = new JSONObject(result)
									.getJSONObject("date");
							final double td_money = object
									.getDouble("td_money");
							final int td_num = Integer.parseInt(object
									.getString("td_num"));
							final String td_decent = object
									.getString("td_decent");
							final double td_today = object
									.getDouble("td_today");

							if (!HomePageFragment.uid.equals("0")) {
								// The Handler binds to the looper of the thread running onSuccess;
								// tv_money is not updated here, so a new amount shows only after
								// the next toggle.
								new Handler() {
									public void handleMessage(
											Message msg) {
										tv_renshu_number.setText(td_num + "人");
										tv_jianglibili.setText("任务总金额的"
												+ td_decent + "%");
										temp_td_money = td_money;
										temp_td_today = td_today;
									};
								}.sendEmptyMessage(1);

							} else {
								new Handler() {
									public void handleMessage(
											Message msg) {
										tv_renshu_number.setText(3 + "人");
										tv_jianglibili.setText("任务总金额的" + 2
												+ "%");
										temp_td_money = 2319.2;
										temp_td_today = 120.3;
									};
								}.sendEmptyMessage(1);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	// 切换显示累计/今日奖励
	private void handlerJeep() {
		if (isRight) {

			tv_title.setText("累计总奖励");
			// Uses Double's own string form, so 2319.2 shows "2319.2" and 120.0 shows "120.0".
			tv_money.setText(temp_td_money + "");
		} else {

			tv_title.setText("今日总奖励");
			tv_money.setText(temp_td_today + "");
		}
	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Example: a fling from x=300 to x=200 gives 100, which is over 50 and toggles; a move
			// of 30 pixels either way changes nothing.
			if (e1.getX() - e2.getX() > 50) {
				isRight = !isRight;
				handlerJeep();
			}
			if (e1.getX() - e2.getX() < -50) {
				isRight = !isRight ? true : false;
				handlerJeep();
			}
			return true;
		}

	}

}
