/*
 * Shows a summary screen for the user held in HomePageFragment.uid: two lists named "tudi" and
 * "tusun", their counts, percentages, money totals and a code. initData POSTs flag=home and the
 * user id to api/master.php and parses the JSON into a BillAppenticeBean. It fills the list
 * adapters inside the callback, then posts changeUI to the UI thread to set the texts and
 * visibilities. Clicks open a share screen, a dialog, a login prompt or MyApprenticelistActivity,
 * depending on the view and on whether uid counts as logged in. Pull-to-refresh simply reruns
 * initData.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.MyApprenticeAdapert;
import com.example.fragment.HomePageFragment;
import com.example.login.LoginActivity;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullToRefreshLayout.OnRefreshListener;
import com.example.utils.CommonDialog;
import com.example.utils.CommonDialog.DialogNegativeListener;
import com.example.utils.CommonDialog.DialogPositiveListener;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.BillAppenticeBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MyApprenticeAcitvity extends BaseActivity implements
		OnClickListener, OnRefreshListener {
	/**
	 * Holds this activity so the anonymous callbacks and dialogs can use it as their Context.
	 */
	private Context mContext;
	private RelativeLayout rl_showmore, rl_none, rl_choose, rl_showmore_sun,
			rl_none_sun;
	/**
	 * One Intent field reused by the click cases that open other screens; each case replaces it
	 * before use.
	 */
	private Intent mIntent;
	private ImageView img_back, img_teach;
	private TextView tv_share, tv_tudi_numb, tv_tusun_numb, tv_money,
			tv_percentone, tv_percenttwo, tv_all_money, txt_codes;
	private MyListView mylv_tudi, mylv_tusun;
	private View flag3_list_sun;
	private PullToRefreshLayout mPullToRefreshView;
	private Button btn_share;
	// 扫码
	private LinearLayout linear_saoma;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, otherwise Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Enables status bar tinting and colours the bar with bgcolor_blue.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.bgcolor_blue);
		setContentView(R.layout.activity_my_apprentice_main);
		mContext = this;
		// initView has to run before initData, because the response callback writes into the views
		// it looks up.
		initView(mContext);
		initData();
	}

	/**
	 * Finds every view in activity_my_apprentice_main and registers this activity as the click
	 * listener for nine views and as the refresh listener, so onClick and onRefresh receive all of
	 * those events.
	 */
	private void initView(Context context) {
		btn_share = (Button) findViewById(R.id.btn_share);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_money = (TextView) findViewById(R.id.tv_money_all);
		tv_percentone = (TextView) findViewById(R.id.tv_percentone);
		tv_percenttwo = (TextView) findViewById(R.id.tv_percenttwo);
		tv_all_money = (TextView) findViewById(R.id.tv_all_money);
		tv_tudi_numb = (TextView) findViewById(R.id.tv_tudi_numb);
		tv_tusun_numb = (TextView) findViewById(R.id.tv_tusun_numb);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_teach = (ImageView) findViewById(R.id.img_teach);
		rl_showmore = (RelativeLayout) findViewById(R.id.rl_showmore);
		rl_showmore_sun = (RelativeLayout) findViewById(R.id.rl_showmore_sun);
		rl_none = (RelativeLayout) findViewById(R.id.rl_none);
		rl_none_sun = (RelativeLayout) findViewById(R.id.rl_none_sun);
		rl_choose = (RelativeLayout) findViewById(R.id.rl_choose);
		mylv_tudi = (MyListView) findViewById(R.id.mylv_tudi);
		mylv_tusun = (MyListView) findViewById(R.id.mylv_tusun);
		flag3_list_sun = findViewById(R.id.flag3_list_sun);
		mPullToRefreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		linear_saoma = (LinearLayout) findViewById(R.id.linear_saoma);
		txt_codes = (TextView) findViewById(R.id.txt_codes);
		btn_share.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_teach.setOnClickListener(this);
		tv_tudi_numb.setOnClickListener(this);
		tv_tusun_numb.setOnClickListener(this);
		rl_showmore.setOnClickListener(this);
		rl_showmore_sun.setOnClickListener(this);
		linear_saoma.setOnClickListener(this);
		mPullToRefreshView.setOnRefreshListener(this);
	}

	/**
	 * Sends the request asynchronously and returns at once; the views are updated only when the
	 * callback fires, and a failure shows a toast without changing the screen.
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "home");
		// Sends uid as it stands; unlike the click handlers, this method does not check it for
		// login state first.
		params.addBodyParameter("user_id", HomePageFragment.uid);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/master.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				// The raw response text is parsed by Gson into a BillAppenticeBean, whose date
				// object carries the counts and texts used below.
				String result = arg0.result.toString();
				Gson gson = new Gson();
				final BillAppenticeBean bean = gson.fromJson(result,
						BillAppenticeBean.class);
				// When a count is zero or less, no adapter is set, so the list keeps any adapter
				// from an earlier load; changeUI then hides that list.
				if (bean.date.td_num > 0) {
					MyApprenticeAdapert adapter = new MyApprenticeAdapert(
							mContext, bean.list);
					mylv_tudi.setAdapter(adapter);
				}
				// The second list is filled from bean.lists, while the first uses bean.list.
				if (bean.date.ts_num > 0) {
					MyApprenticeAdapert adapter = new MyApprenticeAdapert(
							mContext, bean.lists);
					mylv_tusun.setAdapter(adapter);
				}

				// changeUI is posted with runOnUiThread, so the text and visibility changes happen
				// on the main thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						changeUI(bean);
					}
				});
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_back:
			finish();
			break;
		case R.id.tv_share:
			// A user counts as logged in only when uid is non-null, non-empty and not "0"; the
			// same test guards every share, dialog and scan case below.
			if (HomePageFragment.uid != null
					&& !HomePageFragment.uid.equals("")
					&& !HomePageFragment.uid.equals("0")) {
				mIntent = new Intent();
				// Opens the share screen by class name string with an int flag of 1, a fixed title
				// and content, and the user's head image as logo.
				mIntent.setClassName(this, "com.example.share.MoreShare");
				mIntent.putExtra("flag", 1);
				mIntent.putExtra("title", "我已经领取【3元】红包");
				mIntent.putExtra("content", "别怪我有好事不告诉你噢~");
				mIntent.putExtra("logo", HomePageFragment.person_head);
				startActivity(mIntent);
				// Called right after startActivity, so activity_open animates the incoming screen
				// and 0 leaves the outgoing one without animation.
				overridePendingTransition(R.anim.activity_open, 0);
			} else {
				// For a user who is not logged in, a dialog asks them to log in; its positive
				// listener opens LoginActivity and its negative listener does nothing.
				final CommonDialog dialog3 = new CommonDialog(MyApprenticeAcitvity.this);
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(MyApprenticeAcitvity.this, LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}
			break;
		case R.id.img_teach:
			if (HomePageFragment.uid != null
					&& !HomePageFragment.uid.equals("")
					&& !HomePageFragment.uid.equals("0")) {
				CommonDialog dialog = new CommonDialog(
						MyApprenticeAcitvity.this);
				dialog.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {

					}
				});
				dialog.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				// Both listeners here are empty, so the dialog built by initDialog6 only performs
				// whatever it handles itself.
				dialog.initDialog6(mContext).show();
			} else {
				final CommonDialog dialog3 = new CommonDialog(MyApprenticeAcitvity.this);
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(MyApprenticeAcitvity.this, LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}
			break;
		case R.id.linear_saoma:
			if (HomePageFragment.uid != null
					&& !HomePageFragment.uid.equals("")
					&& !HomePageFragment.uid.equals("0")) {
				CommonDialog dialog = new CommonDialog(
						MyApprenticeAcitvity.this);
				dialog.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {

					}
				});
				dialog.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				// Same pattern as img_teach, but the dialog is built by initDialog13.
				dialog.initDialog13(mContext).show();
			} else {
				final CommonDialog dialog3 = new CommonDialog(MyApprenticeAcitvity.this);
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(MyApprenticeAcitvity.this, LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}
			break;
		// Opens the list screen with flag "list". In changeUI this text view is made non-clickable
		// when there are more than four entries, which leaves rl_showmore as the entry point.
		case R.id.tv_tudi_numb:
			mIntent = new Intent(MyApprenticeAcitvity.this,
					MyApprenticelistActivity.class);
			mIntent.putExtra("flag", "list");
			startActivity(mIntent);
			break;
		// Behaves the same as the tv_share case.
		case R.id.btn_share:
			if (HomePageFragment.uid != null
					&& !HomePageFragment.uid.equals("")
					&& !HomePageFragment.uid.equals("0")) {
				mIntent = new Intent();
				mIntent.setClassName(this, "com.example.share.MoreShare");
				mIntent.putExtra("flag", 1);
				mIntent.putExtra("title", "我已经领取【3元】红包");
				mIntent.putExtra("content", "别怪我有好事不告诉你噢~");
				mIntent.putExtra("logo", HomePageFragment.person_head);
				startActivity(mIntent);
				overridePendingTransition(R.anim.activity_open, 0);
			} else {
				final CommonDialog dialog3 = new CommonDialog(MyApprenticeAcitvity.this);
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(MyApprenticeAcitvity.this, LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}
			break;
		case R.id.rl_showmore:
			mIntent = new Intent(MyApprenticeAcitvity.this,
					MyApprenticelistActivity.class);
			mIntent.putExtra("flag", "list");
			startActivity(mIntent);
			break;
		// The "tusun" entry points pass flag "lists" instead of "list".
		case R.id.tv_tusun_numb:
			mIntent = new Intent(MyApprenticeAcitvity.this,
					MyApprenticelistActivity.class);
			mIntent.putExtra("flag", "lists");
			startActivity(mIntent);
			break;
		case R.id.rl_showmore_sun:
			mIntent = new Intent(MyApprenticeAcitvity.this,
					MyApprenticelistActivity.class);
			mIntent.putExtra("flag", "lists");
			startActivity(mIntent);
			break;
		}
	}

	/**
	 * Must run on the UI thread; it reads every text from bean.date and picks visibilities from
	 * td_num and ts_num together with the login test.
	 */
	private void changeUI(BillAppenticeBean bean) {
		tv_money.setText(bean.date.today_money);
		String money = bean.date.today_money;
		// Drops the last character of today_money; for example, "12.50X" is shown as "12.50". An
		// empty string makes substring(0, -1) throw StringIndexOutOfBoundsException, and a null
		// value throws NullPointerException.
		String money1 = money.substring(0, money.length() - 1);
		tv_money.setText(money1);
		tv_percentone.setText(bean.date.td_decent);
		tv_percenttwo.setText(bean.date.ts_decent);
		tv_all_money.setText(bean.date.all_money);
		txt_codes.setText(bean.date.codes);

		// With a count of 1 to 4, the list is shown and both extra rows are hidden. With a count
		// above 4, the show-more row appears and the count text reads, for example, "共7名徒弟" for
		// td_num 7. A negative count passes this test but matches neither inner branch, so nothing
		// changes.
		if (bean.date.td_num != 0
				&& HomePageFragment.uid != null
				&& !HomePageFragment.uid.equals("")
				&& !HomePageFragment.uid.equals("0")) {

			if (bean.date.td_num > 0 && bean.date.td_num < 5) {
				mylv_tudi.setVisibility(View.VISIBLE);
				rl_none.setVisibility(View.GONE);
				rl_showmore.setVisibility(View.GONE);
				tv_tudi_numb.setText("查看更多");
			} else if (bean.date.td_num > 4) {
				mylv_tudi.setVisibility(View.VISIBLE);
				rl_showmore.setVisibility(View.VISIBLE);
				rl_none.setVisibility(View.GONE);

				tv_tudi_numb.setText("共" + bean.date.td_num + "名徒弟");
				tv_tudi_numb.setClickable(false);
			}
		} else {
			// INVISIBLE keeps the show-more row's space in the layout, unlike GONE; rl_none is not
			// touched on this path.
			mylv_tudi.setVisibility(View.GONE);
			rl_showmore.setVisibility(View.INVISIBLE);
		}
		// Same thresholds as the first list, applied to ts_num, mylv_tusun and the "_sun" rows.
		if (bean.date.ts_num != 0
				&& HomePageFragment.uid != null
				&& !HomePageFragment.uid.equals("")
				&& !HomePageFragment.uid.equals("0")) {
			if (bean.date.ts_num > 0 && bean.date.ts_num < 5) {
				mylv_tusun.setVisibility(View.VISIBLE);
				rl_none_sun.setVisibility(View.GONE);
				rl_showmore_sun.setVisibility(View.GONE);
				tv_tusun_numb.setText("查看更多");
			} else if (bean.date.ts_num > 4) {
				mylv_tusun.setVisibility(View.VISIBLE);
				rl_showmore_sun.setVisibility(View.VISIBLE);
				rl_none_sun.setVisibility(View.GONE);

				tv_tusun_numb.setText("共" + bean.date.ts_num + "名徒孙");
				tv_tusun_numb.setClickable(false);
			}
		} else {
			mylv_tusun.setVisibility(View.GONE);
			rl_showmore_sun.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * initData returns before its response arrives, so refreshFinish reports SUCCEED as soon as
	 * the request is sent and whatever its outcome.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		initData();
		mPullToRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	/**
	 * Pulling up to load more triggers no request.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}
}
