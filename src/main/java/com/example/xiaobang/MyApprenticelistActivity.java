/*
 * Shows a money-and-count summary plus two switchable lists for the user in HomePageFragment.uid,
 * all driven by the "flag" intent extra. The flag selects the title and tab labels, is posted to
 * api/master.php, and is passed into each ApprenticeFragment. The summary arrives later from an
 * asynchronous POST and is written by changUI. Both tabs share one container and switch by hiding
 * and showing their fragments.
 */
package com.example.xiaobang;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.fragment.ApprenticeFragment;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.MyApprenticeListBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MyApprenticelistActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_money;
	private TextView tv_today_numb;
	private TextView tv_all_numb;
	private TextView tv_all_money;
	private TextView tv_title;
	private ImageView img_back;
	private RadioGroup rg_tudi;
	private RadioButton rb_new;
	private RadioButton rb_rank;
	private Context mContext;
	private Intent mIntent;
	/**
	 * Key of the intent extra; its value is kept in flag and shared by the request, the labels and
	 * both fragments.
	 */
	private final String FLAG = "flag";
	private String flag;
	private int flag1;
	/**
	 * Each tab's fragment is created once, on first selection, and reused after that, so its state
	 * survives tab switches.
	 */
	private Fragment fragment_rank;
	private Fragment fragment_new;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);// 打开着色器，这个一定要写，不然不会有颜色产生
		tintManager.setStatusBarTintResource(R.color.bgcolor_blue);
		setContentView(R.layout.activity_myapprentici_list);
		mContext = this;
		mIntent = getIntent();
		// Must be read before initView, because initView checks the rank tab and the listener call
		// that follows passes this value to ApprenticeFragment.newInstance.
		flag = mIntent.getStringExtra(FLAG);
		initView();
		initData(flag);
		// Runs after initView so the title and radio buttons are already found; a flag other than
		// "list" or "lists" leaves the layout's own texts.
		setUI(flag);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_today_numb = (TextView) findViewById(R.id.tv_today_numb);
		tv_all_numb = (TextView) findViewById(R.id.tv_all_numb);
		tv_all_money = (TextView) findViewById(R.id.tv_all_money);
		img_back = (ImageView) findViewById(R.id.img_back);
		rg_tudi = (RadioGroup) findViewById(R.id.rg_tudi);
		rb_rank = (RadioButton) findViewById(R.id.rb_rank);
		rb_new = (RadioButton) findViewById(R.id.rb_new);
		img_back.setOnClickListener(this);
		// The listener is attached before the check below, so the initial selection also triggers
		// it and adds the rank fragment.
		setRadioGroupListener();
		// 设置选中
		rg_tudi.check(R.id.rb_rank);
	}

	private void initData(String flag) {
		// Without a flag no request is sent and the summary views keep their layout values.
		if (flag != null) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", flag);
			params.addBodyParameter("user_id", HomePageFragment.uid);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
					+ "api/master.php", params,
					new RequestCallBack<Object>() {

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							String result = responseInfo.result.toString();
							Gson gson = new Gson();
							final MyApprenticeListBean bean = gson.fromJson(
									result, MyApprenticeListBean.class);
							// changUI writes to views, so it is posted to the main thread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									changUI(bean);
								}
							});
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		}
	}

	private void setUI(String flag) {
		if ("list".equals(flag)) {
			tv_title.setText("我的徒弟");
			rb_rank.setText("徒弟排行");
			rb_new.setText("最新徒弟");
		} else if ("lists".equals(flag)) {
			tv_title.setText("我的徒孙");
			rb_rank.setText("徒孙排行");
			rb_new.setText("最新徒孙");
		}
	}

	private void changUI(MyApprenticeListBean bean) {
		// t_money must be non-empty: its last character is dropped, so a five-character value
		// shows its first four, and an empty value makes substring throw.
		String money = bean.date.t_money;
		money = money.substring(0, money.length() - 1);
		tv_money.setText(money);
		// Both counts get a unit character appended, while a_money is shown exactly as received.
		tv_today_numb.setText(bean.date.t_num + "个");
		tv_all_numb.setText(bean.date.a_num + "个");
		tv_all_money.setText(bean.date.a_money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void setRadioGroupListener() {
		rg_tudi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				// Both fragments are hidden first, so only the one shown or added below stays
				// visible in the shared container.
				hideAllFragment(transaction);
				switch (checkedId) {
				case R.id.rb_rank:
					rb_new.setCompoundDrawables(null, null, null, null);
					Drawable curr_img = getResources().getDrawable(
							R.drawable.curr_flag);
					// setCompoundDrawables draws nothing without bounds, so the drawable is sized
					// to its minimum width and height before it is set as the bottom indicator.
					curr_img.setBounds(0, 0, curr_img.getMinimumWidth(),
							curr_img.getMinimumHeight());
					rb_rank.setCompoundDrawables(null, null, null, curr_img);
					if (fragment_rank == null) {
						// Index 0 is passed for the rank tab; the other tab passes 1.
						fragment_rank = ApprenticeFragment.newInstance(flag, 0);
						transaction.add(R.id.show_list, fragment_rank);
					} else {
						transaction.show(fragment_rank);
					}
					break;
				case R.id.rb_new:
					rb_rank.setCompoundDrawables(null, null, null, null);
					Drawable curr_img1 = getResources().getDrawable(
							R.drawable.curr_flag);
					curr_img1.setBounds(0, 0, curr_img1.getMinimumWidth(),
							curr_img1.getMinimumHeight());
					rb_new.setCompoundDrawables(null, null, null, curr_img1);
					if (fragment_new == null) {
						fragment_new = ApprenticeFragment.newInstance(flag, 1);
						transaction.add(R.id.show_list, fragment_new);
					} else {
						transaction.show(fragment_new);
					}
					break;
				default:
					break;
				}
				// A single commit applies the hides and the add or show together.
				transaction.commit();
			}
		});

	}

	private void hideAllFragment(FragmentTransaction transaction) {
		if (fragment_rank != null) {
			transaction.hide(fragment_rank);
		}
		if (fragment_new != null) {
			transaction.hide(fragment_new);
		}

	}
}
