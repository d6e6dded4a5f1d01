/*
 * Shows the reviews of one person or company, picked by the "pid" and "type" intent extras, under
 * three tabs: all, satisfied and unsatisfied. initView binds the views, resets the tab to all and
 * calls initData, which sends three POST requests at once, one per tab. The all response fills the
 * score header through changUI and the list, while the other two only store their lists for later
 * tab switches. Tab clicks set the shared static status and rebind the adapter to the stored list.
 * Pull-down reloads page 0 of the current tab through initData_Flash, and pull-up appends the next
 * page through updateAllData.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.AppraiseAdapter;
import com.example.fragment.HomePageFragment;
import com.example.pulltolist.PullToRefreshViewPage;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.AppraiseBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价详情页面
 */

public class AppraiseActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshViewPage.OnFooterRefreshListener,
		PullToRefreshViewPage.OnHeaderRefreshListener {

	/**
	 * Static, but reset to all in initView so each new screen starts on the all tab; the refresh
	 * handlers switch on it to choose which page counter and list to use. Empty means all, "1"
	 * satisfied, "2" unsatisfied, the same values sent as the "status" request parameter.
	 */
	private static String status = "";// 全部为空 满意1 不满意2
	private int flag = 1;
	private Intent mIntent;
	/**
	 * Read from the "type" intent extra, defaulting to 0 when it is absent, and sent as the "type"
	 * parameter of every list request.
	 */
	private int type;
	/**
	 * Read from the "pid" intent extra and sent with every list request; onItemClick and
	 * initReport use a local pid that hides this one.
	 */
	private String pid;
	private ImageView img_back;
	private TextView text;
	private TextView txt_all_fen;
	private RatingBar rb_grade1;
	private TextView txt_fenshu1;
	private RatingBar rb_grade2;
	private TextView txt_fenshu2;
	private RatingBar rb_grade3;
	private TextView txt_fenshu3;
	private TextView tv_all;
	private TextView tv_satisfaction;
	private TextView tv_not_satisfaction;
	private MyListView mlv_appraise;
	private AppraiseAdapter appraiseAdapter;
	private Context mContext;
	/**
	 * Replaced by initData and initData_Flash, appended to by updateAllData, and handed straight
	 * to a new AppraiseAdapter, so the adapter and this field share one list.
	 */
	private ArrayList<AppraiseBean.DataBean> data_all = new ArrayList<>();// 全部评价
	private ArrayList<AppraiseBean.DataBean> data_good = new ArrayList<>();// 满意评价
	private ArrayList<AppraiseBean.DataBean> data_bad = new ArrayList<>();// 不满意评价
	/**
	 * Each counter starts at 0, is incremented before a pull-up request and reset to 0 on
	 * pull-down. For example, two pull-ups on the all tab send pages 1 and 2, and a pull-down then
	 * sends page 0 again.
	 */
	private int page_all = 0;// 全部评价的分页
	private int page_good = 0;// 满意评价的分页
	private int page_bad = 0;// 不满意评价的分页

	/**
	 * Only the all-tab callbacks in initData switch these three; the other requests leave them as
	 * they are.
	 */
	private RelativeLayout rl_content;
	private RelativeLayout view_error;
	private RelativeLayout view_loading;
	private Button btn_jump;
	/**
	 * Empty-state image and hint, shown by DownLoadNull and hidden by DownLoadOk.
	 */
	private ImageView img_dicont;
	private TextView txt_tishi;
	private PullToRefreshViewPage mPullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Tints the status bar white for this screen.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);

		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色

		setContentView(R.layout.activity_person_appraise);

		initView();
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// 请求全部评价
		RequestParams params_all = new RequestParams();
		params_all.addBodyParameter("flag", "assess_detail");
		params_all.addBodyParameter("user_id", HomePageFragment.uid);
		params_all.addBodyParameter("pid", pid);
		params_all.addBodyParameter("type", type + "");
		// An empty status asks for every review regardless of rating.
		params_all.addBodyParameter("status", "");
		// Sends the current counter, so a retry from btn_jump requests whatever page the counter
		// holds, not necessarily 0.
		params_all.addBodyParameter("page", page_all + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
				params_all, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);
						String result = arg0.result.toString().trim();
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							AppraiseBean bean = gson.fromJson(result,
									AppraiseBean.class);
							// The header is filled before the list check, so score and counts
							// appear even when there are no reviews.
							changUI(bean);
							// Replaces the field with the parsed list, which may be null; the
							// check below then shows the empty state.
							data_all = bean.getData();
							if (data_all != null && data_all.size() > 0) {
								DownLoadOk();
								appraiseAdapter = new AppraiseAdapter(mContext,
										data_all);
								mlv_appraise.setAdapter(appraiseAdapter);
							}else {
								DownLoadNull();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Shows the error view, whose btn_jump reruns initData.
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}
				});

		// 请求满意评论数据
		RequestParams params_good = new RequestParams();
		params_good.addBodyParameter("flag", "assess_detail");
		params_good.addBodyParameter("user_id", HomePageFragment.uid);
		params_good.addBodyParameter("pid", pid);
		params_good.addBodyParameter("type", type + "");
		params_good.addBodyParameter("status", "1");
		params_good.addBodyParameter("page", page_good + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
				params_good, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString().trim();
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							AppraiseBean bean = gson.fromJson(result,
									AppraiseBean.class);
							// Only stored here; the list is shown when the satisfied tab is
							// tapped.
							data_good = bean.getData();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

		// 请求不满意评论数据
		RequestParams params_bad = new RequestParams();
		params_bad.addBodyParameter("flag", "assess_detail");
		params_bad.addBodyParameter("user_id", HomePageFragment.uid);
		params_bad.addBodyParameter("pid", pid);
		params_bad.addBodyParameter("type", type + "");
		params_bad.addBodyParameter("status", "2");
		params_bad.addBodyParameter("page", page_bad + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
				params_bad, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString().trim();
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							AppraiseBean bean = gson.fromJson(result,
									AppraiseBean.class);
							// Only stored here; the list is shown when the unsatisfied tab is
							// tapped.
							data_bad = bean.getData();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

	}

	/**
	 * 给页面赋值
	 * 
	 * @param bean
	 *            类
	 */
	private void changUI(AppraiseBean bean) {
		// Without a date block only the title is filled; the score, grades and counts are skipped.
		AppraiseBean.DateBean datebean = bean.getDate();// 获取评分栏目里面的信息

		// 抬头
		int type = bean.getType();
		// Uses the type from the response, not the field; any value other than 1 or 2 leaves the
		// title as it is.
		if (type == 1) {
			text.setText("个人评价");
		} else if (type == 2) {
			text.setText("公司评价");
		}

		// 总分
		if (datebean != null && datebean.getScore() != null) {
			txt_all_fen.setText(datebean.getScore());
		}

		if (datebean == null) {
			return;
		}

		// 3个评分栏目
		ArrayList<String> list = (ArrayList<String>) datebean.getGrade();
		// Needs exactly three grade strings, each parsed as a float. For example, "4.5" gives the
		// bar 4.5 stars and the text "4.5分". A non-numeric entry makes Float.parseFloat throw
		// NumberFormatException.
		if (list != null && list.size() == 3) {

			rb_grade1.setRating(Float.parseFloat(list.get(0)));
			txt_fenshu1.setText(list.get(0) + "分");

			rb_grade2.setRating(Float.parseFloat(list.get(1)));
			txt_fenshu2.setText(list.get(1) + "分");

			rb_grade3.setRating(Float.parseFloat(list.get(2)));
			txt_fenshu3.setText(list.get(2) + "分");

		}

		// With Mnum 12 and Bnum 3 the tabs read "满意(12)" and "不满意(3)".
		tv_satisfaction.setText("满意(" + datebean.getMnum() + ")");
		tv_not_satisfaction.setText("不满意(" + datebean.getBnum() + ")");

	}

	/**
	 * 类初始化
	 */
	private void initView() {
		mContext = this;
		// status is static and outlives earlier instances of this screen, so it is reset to the
		// all tab here before any refresh can read it.
		status = "";
		mIntent = getIntent();
		type = mIntent.getIntExtra("type", 0);
		pid = mIntent.getStringExtra("pid");

		img_back = (ImageView) findViewById(R.id.img_back);
		text = (TextView) findViewById(R.id.text);
		txt_all_fen = (TextView) findViewById(R.id.txt_all_fen);
		rb_grade1 = (RatingBar) findViewById(R.id.rb_grade1);
		txt_fenshu1 = (TextView) findViewById(R.id.txt_fenshu1);
		rb_grade2 = (RatingBar) findViewById(R.id.rb_grade2);
		txt_fenshu2 = (TextView) findViewById(R.id.txt_fenshu2);
		rb_grade3 = (RatingBar) findViewById(R.id.rb_grade3);
		txt_fenshu3 = (TextView) findViewById(R.id.txt_fenshu3);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_satisfaction = (TextView) findViewById(R.id.tv_satisfaction);
		tv_not_satisfaction = (TextView) findViewById(R.id.tv_not_satisfaction);
		mlv_appraise = (MyListView) findViewById(R.id.mlv_appraise);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		// The retry button is searched inside the error layout.
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		img_dicont = (ImageView) findViewById(R.id.img_dicont);
		txt_tishi = (TextView) findViewById(R.id.txt_tishi);
		btn_jump.setOnClickListener(this);

		mPullToRefreshView = (PullToRefreshViewPage) findViewById(R.id.refresh_view);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mlv_appraise.setOnItemClickListener(this);
		img_back.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_satisfaction.setOnClickListener(this);
		tv_not_satisfaction.setOnClickListener(this);
		// Runs last so every view and listener is bound before a callback can touch it.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// Reissues all three requests, which refills every stored list and the header.
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			initData();
			break;
		case R.id.tv_all:
			tv_all.setBackgroundResource(R.drawable.selector_btn_blue);
			tv_satisfaction.setBackgroundResource(R.drawable.selector_btn_gray);
			tv_not_satisfaction
					.setBackgroundResource(R.drawable.selector_btn_gray);
			tv_all.setTextColor(getResources().getColor(R.color.white));
			tv_satisfaction.setTextColor(getResources().getColor(R.color.hei));
			tv_not_satisfaction.setTextColor(getResources()
					.getColor(R.color.hei));
			flag = 1;
			// Setting status makes later pull-up and pull-down use this tab's counter and list.
			status = "";
			if (data_all != null && data_all.size() > 0) {
				DownLoadOk();
				// Shows the stored list without fetching again; each tab switch builds a fresh
				// adapter.
				appraiseAdapter = new AppraiseAdapter(mContext, data_all);
				appraiseAdapter.notifyDataSetChanged();
				mlv_appraise.setAdapter(appraiseAdapter);
			}else {
				DownLoadNull();
			}
			break;
		case R.id.tv_satisfaction:
			tv_all.setBackgroundResource(R.drawable.selector_btn_gray);
			tv_satisfaction.setBackgroundResource(R.drawable.selector_btn_blue);
			tv_not_satisfaction
					.setBackgroundResource(R.drawable.selector_btn_gray);
			tv_all.setTextColor(getResources().getColor(R.color.hei));
			tv_satisfaction.setTextColor(getResources().getColor(R.color.white));
			tv_not_satisfaction.setTextColor(getResources()
					.getColor(R.color.hei));
			// Later refreshes now work on page_good and data_good.
			status = "1";
			if (data_good != null && data_good.size() > 0) {
				DownLoadOk();
				appraiseAdapter = new AppraiseAdapter(mContext, data_good);
				appraiseAdapter.notifyDataSetChanged();
				mlv_appraise.setAdapter(appraiseAdapter);
			}else {
				DownLoadNull();
			}
			break;
		case R.id.tv_not_satisfaction:
			tv_all.setBackgroundResource(R.drawable.selector_btn_gray);
			tv_satisfaction.setBackgroundResource(R.drawable.selector_btn_gray);
			tv_not_satisfaction
					.setBackgroundResource(R.drawable.selector_btn_blue);
			tv_all.setTextColor(getResources().getColor(R.color.hei));
			tv_satisfaction.setTextColor(getResources().getColor(R.color.hei));
			tv_not_satisfaction.setTextColor(getResources().getColor(
					R.color.white));
			// Later refreshes now work on page_bad and data_bad.
			status = "2";
			if (data_bad != null && data_bad.size() > 0) {
				DownLoadOk();
				appraiseAdapter = new AppraiseAdapter(mContext, data_bad);
				appraiseAdapter.notifyDataSetChanged();
				mlv_appraise.setAdapter(appraiseAdapter);
			}else {
				DownLoadNull();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// 点击举报

		TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
		// Tapping a row only attaches a listener to that row's report text, so the report dialog
		// opens on a later tap of that text, not on the row tap itself.
		TextView tv_report = (TextView) view.findViewById(R.id.tv_report);
		// The review id comes from the row's hidden tv_id text and is sent as "id" in the report.
		final String pid = tv_id.getText().toString();
		tv_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 点击输入框
				final CommonDialog dialog = new CommonDialog(mContext);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

					@Override
					public void onClick() {
						// The positive button reads the text typed in the dialog and hands it,
						// with the review id, to initReport.
						dialog.getstring(new CommonDialog.GetString() {

							@Override
							public void getText(String str) {
								initReport(str, pid);
							}
						});
					}
				});
				// Cancelling does nothing beyond what the dialog does itself.
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

					@Override
					public void onClick() {

					}
				});
				dialog.initDialog9().show();
			}
		});

	}

	/**
	 * 举报请求
	 * 
	 * @param str
	 *            举报内容
	 * @param pid
	 *            评论id
	 */
	private void initReport(String str, String pid) {
		// This local type hides the field; reports on reviews always use "3".
		String type = "3";// 3针对于评论的举报
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "report");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", pid);
		params.addBodyParameter("content", str);
		// Reports go to a different endpoint from the review lists.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bmqa.php",
				params, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString().trim();
						try {
							// The server's "desc" message is shown as a toast; a reply that is not
							// JSON or lacks "desc" ends in the catch, and no toast appears.
							JSONObject jsonObject = new JSONObject(result);
							String desc = jsonObject.getString("desc");
							Toast.makeText(mContext, desc, Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});

	}

	@Override
	public void onFooterRefresh(PullToRefreshViewPage view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				int page = 0;
				// Each of the three values maps to its own counter; page stays 0 for any other
				// value.
				switch (status) {
				case "":// 未点击任何类型评论
					page_all++;
					page = page_all;
					break;
				case "1":// 点击了满意
					page_good++;
					page = page_good;
					break;
				case "2":// 点击了不满意
					page_bad++;
					page = page_bad;
					break;

				default:
					break;
				}
				updateAllData(page, status);// 刷新数据

				// Completes right after sending, while the reply is still pending.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViewPage view) {

		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				int page = 0;
				switch (status) {
				case "":// 未点击任何类型评论
					page_all = 0;
					page = page_all;
					break;
				case "1":// 点击了满意
					page_good = 0;
					page = page_good;
					break;
				case "2":// 点击了不满意
					page_bad = 0;
					page = page_bad;
					break;

				default:
					break;
				}
				// Indicator closes as soon as the request is sent, like the footer handler.
				initData_Flash(page, status);// 刷新数据
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 以下拉刷新的办法更新数据
	 * 
	 * @param page
	 *            从第几页开始刷新
	 * @param status_param
	 *            分类状态，空为全部评论，1为满意评论，2为不满意评论
	 */
	private void initData_Flash(final int page, final String status_param) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "assess_detail");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("status", status_param);
		params.addBodyParameter("page", page + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
				params, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString().trim();
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							AppraiseBean bean = gson.fromJson(result,
									AppraiseBean.class);
							ArrayList<AppraiseBean.DataBean> data = bean
									.getData();
							if (data != null && data.size() > 0) {
								// kind picks which field to replace; -1 for an unknown status
								// matches no case, and the data is dropped.
								int kind = -1;
								switch (status_param) {
								case "":// 未点击任何类型评论
									kind = 0;
									break;
								case "1":// 点击了满意
									kind = 1;
									break;
								case "2":// 点击了不满意
									kind = 2;
									break;
								default:
									break;
								}
								switch (kind) {
								case 0:// 全部
									data_all = data;
									appraiseAdapter = new AppraiseAdapter(
											mContext, data_all);
									appraiseAdapter.notifyDataSetChanged();
									mlv_appraise.setAdapter(appraiseAdapter);
									break;
								case 1:// 满意
									data_good = data;
									appraiseAdapter = new AppraiseAdapter(
											mContext, data_good);
									appraiseAdapter.notifyDataSetChanged();
									mlv_appraise.setAdapter(appraiseAdapter);
									break;
								case 2:// 不满意
									data_bad = data;
									appraiseAdapter = new AppraiseAdapter(
											mContext, data_bad);
									appraiseAdapter.notifyDataSetChanged();
									mlv_appraise.setAdapter(appraiseAdapter);
									break;

								default:
									break;
								}

							} else {
								// 没有数据了，就把这次的页码减1
								int i = 0;
								// Because the counter was just reset, an empty reply leaves it at
								// -1. For example, page_all goes 0 to -1, and the next pull-up
								// brings it back to 0 and requests page 0.
								switch (status_param) {
								case "":// 未点击任何类型评论
									i = 0;
									break;
								case "1":// 点击了满意
									i = 1;
									break;
								case "2":// 点击了不满意
									i = 2;
									break;
								default:
									i = -1;
									break;
								}
								switch (i) {
								case 0:
									page_all--;
									break;
								case 1:
									page_good--;
									break;
								case 2:
									page_bad--;
									break;
								default:
									break;
								}

							}
						}

					}

					// On failure the counter keeps its reset value and the old list stays on
					// screen.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

	}

	/**
	 * 加载更多数据的方法
	 * 
	 * @param page
	 *            请求的数据页面
	 * @param status_param
	 *            分类状态，空为全部评论，1为满意评论，2为不满意评论
	 */
	private void updateAllData(final int page, final String status_param) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "assess_detail");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("status", status_param);
		params.addBodyParameter("page", page + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
				params, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString().trim();
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							AppraiseBean bean = gson.fromJson(result,
									AppraiseBean.class);
							ArrayList<AppraiseBean.DataBean> data = bean
									.getData();
							// A JSON reply with no data field gives null here and leads to the "no
							// more data" toast. An empty array passes, appends nothing, and the
							// counter stays raised; for example, page_all 1 returning [] leaves
							// the next pull-up asking for page 2.
							if (data != null) {
								int i = 0;
								switch (status_param) {
								case "":// 未点击任何类型评论
									i = 0;
									break;
								case "1":// 点击了满意
									i = 1;
									break;
								case "2":// 点击了不满意
									i = 2;
									break;
								default:
									i = -1;
									break;
								}
								switch (i) {
								case 0:// 全部
									if (data_all != null && data_all.size() > 0) {
										DownLoadOk();
										// Grows the same list the new adapter wraps, so the whole
										// accumulated list is rebound.
										data_all.addAll(data);
										appraiseAdapter = new AppraiseAdapter(
												mContext, data_all);
										appraiseAdapter.notifyDataSetChanged();
										mlv_appraise.setAdapter(appraiseAdapter);
									}else {
										DownLoadNull();
									}
									break;
								case 1:// 满意
									if (data_good != null && data_good.size() > 0) {
										DownLoadOk();
										data_good.addAll(data);
										appraiseAdapter = new AppraiseAdapter(
												mContext, data_good);
										appraiseAdapter.notifyDataSetChanged();
										mlv_appraise.setAdapter(appraiseAdapter);
									}else {
										DownLoadNull();
									}
									break;
								case 2:// 不满意
									if (data_bad != null && data_bad.size() > 0) {
										DownLoadOk();
										data_bad.addAll(data);
										appraiseAdapter = new AppraiseAdapter(
												mContext, data_bad);
										appraiseAdapter.notifyDataSetChanged();
										mlv_appraise.setAdapter(appraiseAdapter);
									}else {
										DownLoadNull();
									}
									break;
								default:
									break;
								}

							} else {
								// Duration 0 is Toast.LENGTH_SHORT.
								Toast.makeText(mContext, "没有更多数据了", 0).show();
							}

						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

	}
	
	/**
	 * Shows the list and hides the empty-state image and hint; each view is checked for null
	 * before use.
	 */
	private void DownLoadOk(){
		if (mlv_appraise != null) {
			mlv_appraise.setVisibility(View.VISIBLE);
		}
		if (txt_tishi != null) {
			txt_tishi.setVisibility(View.GONE);
		}
		if (img_dicont != null) {
			img_dicont.setVisibility(View.GONE);
		}
	}
	/**
	 * Hides the list and shows the empty-state image and hint in its place.
	 */
	private void DownLoadNull(){
		if (mlv_appraise != null) {
			mlv_appraise.setVisibility(View.GONE);
		}
			img_dicont.setVisibility(View.VISIBLE);
			txt_tishi.setVisibility(View.VISIBLE);
	}
}
