/*
 * Shows a summary of the signed-in user's tasks in one of two modes, type 1 and type 2, each with
 * three rows whose counts come from the taskHome endpoint. onCreate binds the views, then
 * initData_new asks the server for the user's current mode. The reply's type is stored in type and
 * flag_1 and handed to change, which restyles the rows on the UI thread. The two switch buttons
 * flip tv2_change with a two-stage 3D rotation and call initData with the other mode, whose reply
 * also goes through change. Tapping a row opens TaskScheduleActivity with a flag extra chosen from
 * type, and a result of 200 for request 100 reloads the whole screen.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.login.LoginActivity;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.google.gson.Gson;
import com.huang.view.Rotate3dAnimation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.NewTaskBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class NewTaskScheduleActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView img_back;
	private TextView tv_title, tv_msg, tv2_mgs_numb;
	private LinearLayout ll_new_parttime, ll_online_task, ll_find_parttime;
	private TextView tv_change, tv_change_msg, tv2_change;
	private TextView tv1_new_parttime, tv1_resume_numb, tv1_audit;
	private TextView tv2_online_task, tv2_resume_numb, tv2_audit;
	private TextView tv3_find_parttime, tv3_resume_numb, tv3_audit;

	/**
	 * type 2 报名 1 发布
	 */
	private int type;

	/**
	 * Set to this activity in initView; the back button casts it to Activity to finish, so it must
	 * be assigned before any click is handled.
	 */
	private Context mContext;
	private Intent mIntent;
	private int flag = 2;
	/**
	 * Toggle counter: initData_new seeds it with the server's type, each switch tap increments it,
	 * and the value modulo 2 picks the next mode; initData leaves it alone so that successive taps
	 * keep alternating.
	 */
	private int flag_1;
	/**
	 * Built in onCreate as a 0 to 359 degree spin lasting 200 ms; the 1 passed for both pivot
	 * types is Animation.RELATIVE_TO_SELF, so 0.5f puts the pivot at the view's own center.
	 */
	private Animation myAnimation_Rotate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置状态栏颜色
	       SystemBarTintManager tintManager = new SystemBarTintManager(this);
           tintManager.setStatusBarTintEnabled(true);
           tintManager.setStatusBarTintResource(R.color.white);
        // 绑定布局资源文件
		setContentView(R.layout.activity_newtask);
		// 初始化控件
		initView();
		// 初始化数据
		initData_new();
		// 实例化动画
		myAnimation_Rotate = new RotateAnimation(0, 359, 1, 0.5f, 1, 0.5f);
		myAnimation_Rotate.setDuration(200);

	}

	/**
	 * Asks for the user's current mode with flag=get and the static HomePageFragment.uid; the
	 * callback copies the reply's type into both type and flag_1, so the switch counter restarts
	 * from the server's mode, then passes the bean to change.
	 */
	private void initData_new() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "get");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/taskHome.php",
				params, new RequestCallBack<Object>() {

					// Failures are ignored: type and flag_1 keep their previous values (0 before
					// any reply) and the views keep whatever they already show.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// The raw response body is mapped by Gson onto NewTaskBean, whose type and
						// date counts drive change.
						String result = arg0.result.toString();
						Gson gson = new Gson();
						NewTaskBean bean = gson.fromJson(result,
								NewTaskBean.class);
						type = bean.type;
						flag_1 = bean.type;
						change(bean);
					}
				});
	}

	// 初始化数据
	private void initData(int flag) {
		// Maps the requested mode number to the server's type: 0 becomes 2, 1 stays 1, and
		// anything else, such as a negative remainder, becomes 1. These assignments change only
		// the parameter, not the field named flag. For example, flag_1 of 2 gives 2 % 2 = 0, so
		// type 2 is requested.
		if (flag == 0) {
			flag = flag+2;
		} else if (flag == 1) {
			flag = flag;
		} else {
			flag = 1;
		}

		RequestParams params = new RequestParams();
		// flag=home asks for the counts of the given type, whereas the flag=get request in
		// initData_new lets the server pick the mode.
		params.addBodyParameter("flag", "home");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", flag + "");

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/taskHome.php",
				params, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString();
						Gson gson = new Gson();
						NewTaskBean bean = gson.fromJson(result,
								NewTaskBean.class);
						// Only type is updated here; flag_1 already moved in onClick, so the next
						// tap requests the other mode.
						type = bean.type;
						change(bean);
					}
				});

	}

	private void change(final NewTaskBean bean) {
		// runOnUiThread makes the view updates run on the main thread, whichever thread delivers
		// the callback; a bean whose type is neither 1 nor 2 leaves the screen unchanged.
		runOnUiThread(new Runnable() {
			public void run() {
				
				
				// Type 1: each count (off, on, sx) fills one row. A count above zero highlights
				// that row in bgcolor_blue with white text and 等待审核, and zero gives a white row
				// with dark text and 暂无审核. A negative count matches neither branch and keeps the
				// old styling.
				if(bean.type==1){
					tv_title.setText("我的发布");
					tv_msg.setText("在这里可以查看等待审核的任务，有任何疑问可以联系我们的客服400-000-0000，或者在我们的消息栏点击客服小助手在线联系客服");
					tv_change.setText("切换到报名");
					tv_change_msg.setText("(客户端 - 我的发布)");
					tv2_change.setText("切换到报名");
					
					// The counts are wrapped into the row text, so an off count of 3 reads 共3封简历;
					// the middle row counts tasks instead.
					tv1_resume_numb.setText("共" + bean.date.off + "封简历");
					tv2_resume_numb.setText("共" + bean.date.on + "个任务");
					tv3_resume_numb.setText("共" + bean.date.sx + "封简历");
					
					// The badge is hidden in this mode; the type 2 branch makes it visible again
					// only for a positive num.
					tv2_mgs_numb.setVisibility(View.INVISIBLE);
					
					if (bean.date.off == 0) {
						ll_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_new_parttime.setTextColor(getResources().getColor(
								R.color.dahei));
						tv1_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv1_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv1_audit.setText("暂无审核");
					} else if (bean.date.off > 0) {
						ll_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.bgcolor_blue));
						tv1_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.bgcolor_blue));
						tv1_new_parttime.setTextColor(getResources().getColor(
								R.color.white));
						tv1_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.bgcolor_blue));
						tv1_resume_numb.setTextColor(getResources().getColor(
								R.color.white));
						tv1_audit.setBackgroundColor(getResources().getColor(
								R.color.white));
						tv1_audit.setText("等待审核");
					}
					if (bean.date.on == 0) {
						ll_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv2_audit.setText("暂无审核");
					} else if (bean.date.on > 0) {
						ll_online_task.setBackgroundColor(getResources()
								.getColor(R.color.bgcolor_blue));
						tv2_online_task.setBackgroundColor(getResources()
								.getColor(R.color.bgcolor_blue));
						tv2_online_task.setTextColor(getResources().getColor(
								R.color.white));
						tv2_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.bgcolor_blue));
						tv2_resume_numb.setTextColor(getResources().getColor(
								R.color.white));
						tv2_audit.setBackgroundColor(getResources().getColor(
								R.color.white));
						tv2_audit.setText("等待审核");
					}

					if (bean.date.sx == 0) {
						ll_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_find_parttime.setTextColor(getResources().getColor(
								R.color.dahei));
						tv3_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv3_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv3_audit.setText("暂无审核");
					} else if (bean.date.sx > 0) {
						Log.i("aaa", "bean.date.sx" + bean.date.sx);
						ll_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.bgcolor_blue));
						tv3_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.bgcolor_blue));
						tv3_find_parttime.setTextColor(getResources().getColor(
								R.color.white));
						tv3_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.bgcolor_blue));
						tv3_resume_numb.setTextColor(getResources().getColor(
								R.color.white));
						tv3_audit.setBackgroundColor(getResources().getColor(
								R.color.white));
						tv3_audit.setText("等待审核");
					}
					
					
				}

				 // Type 2 keeps every row white with dark text for any non-negative count; only
				 // the audit labels differ between zero and positive counts, and the badge shows
				 // the num count.
				 if (bean.type == 2) {
					tv_title.setText("我的报名");
					tv_msg.setText("在这里可以查看已经报名的任务，有任何疑问可以联系我们的客服400-000-0000，或者在我们的消息栏点击客服小助手在线联系客服");
					tv_change.setText("切换到发布");
					tv_change_msg.setText("(用户端 - 我的报名)");
					
					tv2_change.setText("切换到发布");
					
					tv1_resume_numb.setText(bean.date.off + "个");
					tv2_resume_numb.setText(bean.date.on + "个");
					tv3_resume_numb.setText(bean.date.sx + "个");
					
					tv2_mgs_numb.setText(bean.date.num+"");
					
					// The badge shape follows the digit count: 1 to 9 uses wdsw_yuan, 10 to 99
					// uses the wider wdrw_yuan_big_tuo, and 100 or more clears the text and uses
					// wdrw_yuan_big_tuo2. For example, num 42 shows 42 on the wider shape, while
					// num 0 sets the text to 0 but leaves visibility as it was, which is INVISIBLE
					// after a type 1 reply.
					int numb = bean.date.num;
					tv2_mgs_numb.setText(numb+"");
					if(numb>0&&numb<10){
						tv2_mgs_numb.setVisibility(View.VISIBLE);
						tv2_mgs_numb.setBackground(getResources().getDrawable(R.drawable.wdsw_yuan));
					}else if(10<=numb &&numb<100){
						tv2_mgs_numb.setVisibility(View.VISIBLE);
						tv2_mgs_numb.setBackground(getResources().getDrawable(R.drawable.wdrw_yuan_big_tuo));
					}else if(100<=numb){
						tv2_mgs_numb.setVisibility(View.VISIBLE);
						tv2_mgs_numb.setText("");
						tv2_mgs_numb.setBackground(getResources().getDrawable(R.drawable.wdrw_yuan_big_tuo2));
					}
					if (bean.date.off == 0) {
						ll_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_new_parttime.setTextColor(getResources().getColor(
								R.color.dahei));
						tv1_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv1_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv1_audit.setText("暂无兼职");
					} else if (bean.date.off > 0) {
						ll_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_new_parttime.setTextColor(getResources().getColor(
								R.color.dahei));
						tv1_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv1_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv1_audit.setText("已报兼职");
					}
					if (bean.date.on == 0) {
						ll_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
					} else if (bean.date.off > 0) {
						ll_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_new_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_new_parttime.setTextColor(getResources().getColor(
								R.color.dahei));
						tv1_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv1_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv1_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv1_audit.setText("已报兼职");
					}
					// This check settles the online-task row's final label: 暂无任务 for zero and 已报任务
					// for a positive count.
					if (bean.date.on == 0) {
						ll_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv2_audit.setText("暂无任务");
					} else if (bean.date.on > 0) {
						ll_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv2_audit.setText("已报任务");
					}

					if (bean.date.sx == 0) {
						ll_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_find_parttime.setTextColor(getResources().getColor(
								R.color.dahei));
						tv3_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv3_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
					} else if (bean.date.on > 0) {
						ll_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_online_task.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv2_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv2_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv2_audit.setText("已报任务");
					}

					// This check settles the third row's label: 暂无实习 for zero and 已报实习 for a
					// positive count.
					if (bean.date.sx == 0) {
						ll_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_find_parttime.setTextColor(getResources().getColor(
								R.color.dahei));
						tv3_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv3_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv3_audit.setText("暂无实习");
					} else if (bean.date.sx > 0) {
						ll_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_find_parttime.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_find_parttime.setTextColor(getResources().getColor(
								R.color.dahei));
						tv3_resume_numb.setBackgroundColor(getResources()
								.getColor(R.color.white));
						tv3_resume_numb.setTextColor(getResources().getColor(
								R.color.dahei));
						tv3_audit.setBackgroundColor(getResources().getColor(
								R.color.bgcolor));
						tv3_audit.setText("已报实习");
					}
				}

			}
		});

	}

	// 初始化布局控件
	private void initView() {
		// Also called from onActivityResult, where it only reassigns the same view references and
		// the same listener.
		mContext = NewTaskScheduleActivity.this;
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		
		tv2_mgs_numb = (TextView) findViewById(R.id.tv2_mgs_numb);
		
		ll_new_parttime = (LinearLayout) findViewById(R.id.ll_new_parttime);
		ll_online_task = (LinearLayout) findViewById(R.id.ll_online_task);
		ll_find_parttime = (LinearLayout) findViewById(R.id.ll_find_parttime);
	
		
		tv_change = (TextView) findViewById(R.id.tv_change);
		tv_change_msg = (TextView) findViewById(R.id.tv_change_msg);
		
		tv2_change = (TextView) findViewById(R.id.tv2_change);

		tv1_new_parttime = (TextView) findViewById(R.id.tv1_new_parttime);
		tv1_resume_numb = (TextView) findViewById(R.id.tv1_resume_numb);
		tv1_audit = (TextView) findViewById(R.id.tv1_audit);

		tv2_online_task = (TextView) findViewById(R.id.tv2_online_task);
		tv2_resume_numb = (TextView) findViewById(R.id.tv2_resume_numb);
		tv2_audit = (TextView) findViewById(R.id.tv2_audit);

		tv3_find_parttime = (TextView) findViewById(R.id.tv3_find_parttime);
		tv3_resume_numb = (TextView) findViewById(R.id.tv3_resume_numb);
		tv3_audit = (TextView) findViewById(R.id.tv3_audit);

		// All six clickable views share onClick, which switches on the view id.
		img_back.setOnClickListener(this);
		ll_new_parttime.setOnClickListener(this);
		ll_online_task.setOnClickListener(this);
		ll_find_parttime.setOnClickListener(this);
		
		tv_change.setOnClickListener(this);
		tv2_change.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the one used by the three row taps. Only a result code of 200
		// triggers a reload through initData_new, which also resets the mode and flag_1 to the
		// server's type.
		if (requestCode == 100 && resultCode == 200) {
			initView();
			// 初始化数据
			initData_new();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// mContext is this activity, so the cast holds once initView has run.
		case R.id.img_back:
			((Activity) mContext).finish();
			break;
		case R.id.tv_change:
			
			// The null test comes first so that equals is never called on null. A uid that is
			// empty or "0" shows the login prompt instead of switching modes.
			if (HomePageFragment.uid ==null||HomePageFragment.uid .equals("") ||HomePageFragment.uid .equals("0")) {
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						// 去登陆跳转
						Intent mIntent = new Intent(NewTaskScheduleActivity.this,LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

					@Override
					public void onClick() {
					}
				});

				dialog.initDialog("亲，您应该先登录噢", "再看看","去登陆").show();
			}else{
				// The flip starts before the request, so it animates while the reply is pending.
				// For example, after a type 1 reply flag_1 is 1: a tap makes it 2, index 0, and
				// initData requests type 2; the next tap gives 3, index 1, and type 1.
				applyRotation(0, 90);
				flag_1++;
				int index = flag_1 % 2;
				initData(index);
			}

			break;
		case R.id.ll_new_parttime:

			mIntent = new Intent(this, TaskScheduleActivity.class);
			// type is 0 until a reply arrives and then takes the else branch like type 2. The rows
			// map to extras 3, 4 and 5 in type 1 and to 0, 1 and 2 otherwise. Request code 100
			// routes the result back to onActivityResult.
			if (type == 1) {
				mIntent.putExtra("flag", 3);
			} else {
				mIntent.putExtra("flag", 0);
			}
			startActivityForResult(mIntent, 100);
			break;

		case R.id.ll_online_task:

			mIntent = new Intent(this, TaskScheduleActivity.class);
			if (type == 1) {
				mIntent.putExtra("flag", 4);
			} else {
				mIntent.putExtra("flag", 1);
			}
			startActivityForResult(mIntent, 100);
			break;
		case R.id.ll_find_parttime:

			mIntent = new Intent(this, TaskScheduleActivity.class);
			if (type == 1) {
				mIntent.putExtra("flag", 5);
			} else {
				mIntent.putExtra("flag", 2);
			}
			startActivityForResult(mIntent, 100);
			break;

		case R.id.tv2_change:
			// Runs the same login check and toggle as tv_change, so both buttons advance the same
			// counter.
			if (HomePageFragment.uid ==null||HomePageFragment.uid .equals("") ||HomePageFragment.uid .equals("0")) {
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

					@Override
					public void onClick() {
						// 去登陆跳转
						Intent mIntent = new Intent(NewTaskScheduleActivity.this,
								LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

					@Override
					public void onClick() {
					}
				});

				dialog.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
			} else {
				applyRotation(0, 90);
				flag_1++;
				int index = flag_1 % 2;
				initData(index);
			}
		default:
			break;
		}
	}

	/**
	 * Runs the first half of the flip on tv2_change, from start to end degrees about its center.
	 * The center comes from the current width and height, so a view that has not been laid out yet
	 * gives 0, 0.
	 */
	private void applyRotation(float start, float end) {
          // Find the center of the view
          final float centerX = tv2_change.getWidth() / 2.0f;
          final float centerY = tv2_change.getHeight() / 2.0f;
          // Create a new 3D rotation with the supplied parameter
          // The animation listener is used to trigger the next animation
          final Rotate3dAnimation rotation =
              new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
          // Lasts 200 ms with AccelerateInterpolator; fillAfter holds the end angle until the
          // second half replaces this animation.
          rotation.setDuration(200);
          rotation.setFillAfter(true);
          rotation.setInterpolator(new AccelerateInterpolator());
          // When this half ends, DisplayNextView posts SwapViews to run the reverse half.
          rotation.setAnimationListener(new DisplayNextView());
          tv2_change.startAnimation(rotation);
	}

	/**
     * This class listens for the end of the first half of the animation.
     * It then posts a new action that starts the second half.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {
        }

        /**
         * Posting to the view's queue defers the second animation until this callback has
         * returned, rather than starting it from inside the ending animation.
         */
        public void onAnimationEnd(Animation animation) {
            tv2_change.post(new SwapViews());
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

	 /**
     * This class is responsible for starting the second half of the animation.
     */
    private final class SwapViews implements Runnable {
        public void run() {
            // The center is measured again at run time in case the view's size changed during the
            // first half.
            final float centerX = tv2_change.getWidth() / 2.0f;
            final float centerY = tv2_change.getHeight() / 2.0f;
            Rotate3dAnimation rotation;

            tv2_change.requestFocus();

            // Rotates from 90 back to 0 degrees with DecelerateInterpolator, mirroring the first
            // half so the button ends facing forward; fillAfter holds the final angle.
            rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 359.0f, false);

            rotation.setDuration(200);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            tv2_change.startAnimation(rotation);
        }
    }
}
