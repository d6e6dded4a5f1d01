/*
 * Shows the review screen for one task, whose id arrives as the "jid" intent extra, split into
 * three lists: unreviewed, passed and not passed. On creation the views are wired and initDate
 * posts a "home" request to the audit endpoint; its response fills the header through a Gson bean
 * and fills the three lists from the "data", "datas" and "datass" arrays. A side drawer holds
 * status checkboxes and a date mode, and confirming it posts a "search_list" request that refills
 * the same lists through getSelectorData. Both loaders append to the shared list fields, so every
 * path that reloads clears them and resets page first. Tapping a row opens the detail screen with
 * request code 123; a 321 result, or a successful "all_pass" request, reruns initView and reloads
 * everything.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralrazo.widget.CalendarView;
import com.example.adapter.CheckTaskAdapter;
import com.example.fragment.HomePageFragment;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.example.widget.GlideRoundTransform;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.CheckTaskBean;
import com.lin.utils.Bean.CheckTaskListBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles back, search, drawer opening, pull table, the all-pass dialog and the
 * drawer's reset and confirm buttons, all dispatched on view id.
 */
public class CheckTaskActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private Intent mIntent;

	private DrawerLayout mDrawerLayout;
	private LinearLayout ll_drawer;
	private ImageView img_back, iv_logo;// 返回
	private TextView tv_check;
	private TextView tv_pull_table;
	private LinearLayout ll_search;

	private TextView tv_name;
	// 剩余数量
	private TextView tv_numb;
	// 未审核部分
	private LinearLayout ll_checking;
	private TextView tv_checking;
	/**
	 * Sent as the "page" parameter of both list requests; in this class it is only ever set to 0,
	 * so every request asks for the first page.
	 */
	private int page = 0;
	private MyListView mlv_checking;
	/**
	 * The same list instance is handed to the adapter, so clearing it and appending to it show in
	 * the list after notifyDataSetChanged.
	 */
	private List<CheckTaskListBean> data_checking = new ArrayList<>();
	/**
	 * Read once per initView from the launching intent and forwarded to the detail, search and
	 * pull-table screens and to every request.
	 */
	private String jid;
	private CheckTaskAdapter adapter;
	// 通过部分
	private LinearLayout ll_pass;
	private TextView tv_pass;
	private MyListView mlv_pass;
	// 未通过部分
	private LinearLayout ll_no_pass;
	private TextView tv_no_pass;
	private MyListView mlv_no_pass;
	private CheckTaskAdapter adapter_pass, adapter_no_pass;
	private List<CheckTaskListBean> data_pass = new ArrayList<>();
	private List<CheckTaskListBean> data_no_pass = new ArrayList<>();
	private TextView tv_agree;
	// 筛选部分
	private CheckBox cb_checking_indarw, cb_pass_indarw, cb_no_pass_indarw;
	private RadioGroup rg_data;
	private RadioButton rb_date_all, rb_date_single;
	private ImageButton mLastMonthView;
	private ImageButton mNextMonthView;
	private TextView mTextSelectMonth;
	private Button btn_recheck, btn_sure;
	private CalendarView mCalendarView;
	/**
	 * Only the first entry is used, because the calendar is put into single-selection mode when
	 * the single-day option is chosen.
	 */
	private List<String> selectedDates;
	// 时间选择的 type为时间的的类型，1为全部，2为某一天
	private int time_type = 1;
	/**
	 * Holds a "yyyy-MM-dd" string once a day has been confirmed; it stays "" before that and keeps
	 * its last value after switching back to all dates, so it is still sent next to time=1.
	 */
	private String time_info = "";
	private SimpleDateFormat sdf;
	private Date parse = null;
	/**
	 * Rebuilt from scratch on each getSelectorData call from the three status checkboxes.
	 */
	private StringBuffer status;
	/**
	 * The passed count from the header response; it stays null until initDate's response brings
	 * value2, and getSelectorData reuses it for the single-day label.
	 */
	private String pass_numb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Tints the status bar white so it matches this screen.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_check_task);
		mContext = this;
		initView();
	}

	/**
	 * Also rerun after a detail result and after a successful all-pass, so it resets page, empties
	 * the three lists, re-finds views, re-attaches listeners and builds new adapters over the same
	 * list objects before fetching again.
	 */
	private void initView() {
		page = 0;
		data_checking.clear();
		data_pass.clear();
		data_no_pass.clear();
		mIntent = getIntent();
		jid = mIntent.getStringExtra("jid");
		mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
		ll_drawer = (LinearLayout) findViewById(R.id.ll_drawer);
		img_back = (ImageView) findViewById(R.id.img_back);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		tv_check = (TextView) findViewById(R.id.tv_check);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_pull_table = (TextView) findViewById(R.id.tv_pull_table);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_numb = (TextView) findViewById(R.id.tv_numb);
		ll_checking = (LinearLayout) findViewById(R.id.ll_checking);
		tv_checking = (TextView) findViewById(R.id.tv_checking);

		mlv_checking = (MyListView) findViewById(R.id.mlv_checking);
		ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
		tv_pass = (TextView) findViewById(R.id.tv_pass);
		mlv_pass = (MyListView) findViewById(R.id.mlv_pass);
		ll_no_pass = (LinearLayout) findViewById(R.id.ll_no_pass);
		tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
		mlv_no_pass = (MyListView) findViewById(R.id.mlv_no_pass);
		// The record id is read from the tapped row's tv_id text rather than from the position;
		// request code 123 is the one onActivityResult checks.
		mlv_checking.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mIntent = new Intent();
				mIntent.setClass(mContext, ReportTaskDetail.class);
				TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
				String str_id = tv_id.getText().toString();
				mIntent.putExtra("jid", jid);
				mIntent.putExtra("mjid", str_id);
				startActivityForResult(mIntent, 123);

			}
		});
		// Same handling as the unreviewed list: the row's tv_id text becomes "mjid" and request
		// code 123 is used.
		mlv_pass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mIntent = new Intent();
				mIntent.setClass(mContext, ReportTaskDetail.class);
				TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
				String str_id = tv_id.getText().toString();
				mIntent.putExtra("jid", jid);
				mIntent.putExtra("mjid", str_id);
				startActivityForResult(mIntent, 123);

			}
		});
		// Same handling again for the not-passed list, so a 321 result from any of the three lists
		// triggers a reload.
		mlv_no_pass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mIntent = new Intent();
				mIntent.setClass(mContext, ReportTaskDetail.class);
				TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
				String str_id = tv_id.getText().toString();
				mIntent.putExtra("jid", jid);
				mIntent.putExtra("mjid", str_id);
				startActivityForResult(mIntent, 123);

			}
		});
		tv_agree = (TextView) findViewById(R.id.tv_agree);

		tv_check.setOnClickListener(this);
		img_back.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		tv_pull_table.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		// 筛选部分
		cb_checking_indarw = (CheckBox) findViewById(R.id.cb_checking_indarw);
		cb_pass_indarw = (CheckBox) findViewById(R.id.cb_pass_indarw);
		cb_no_pass_indarw = (CheckBox) findViewById(R.id.cb_no_pass_indarw);
		// Only the text colour changes here: white when checked, dahei when not. The checked state
		// itself is read later by getSelectorData.
		cb_checking_indarw
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cb_checking_indarw.setTextColor(mContext
									.getResources().getColor(R.color.white));
						} else {
							cb_checking_indarw.setTextColor(mContext
									.getResources().getColor(R.color.dahei));
						}
					}
				});
		cb_pass_indarw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cb_pass_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.white));
				} else {
					cb_pass_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.dahei));
				}
			}
		});
		cb_no_pass_indarw
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cb_no_pass_indarw.setTextColor(mContext
									.getResources().getColor(R.color.white));
						} else {
							cb_no_pass_indarw.setTextColor(mContext
									.getResources().getColor(R.color.dahei));
						}
					}
				});
		rg_data = (RadioGroup) findViewById(R.id.rg_data);
		rb_date_all = (RadioButton) findViewById(R.id.rb_date_all);
		rb_date_single = (RadioButton) findViewById(R.id.rb_date_single);
		// "All dates" makes the calendar unclickable, clears its selection and sets time_type to
		// 1; "single day" makes it clickable in single-selection mode and sets time_type to 2.
		rg_data.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_date_all:
					rb_date_all.setTextColor(mContext.getResources().getColor(
							R.color.white));
					rb_date_single.setTextColor(mContext.getResources()
							.getColor(R.color.dahei));
					mCalendarView.setClickable(false);
					mCalendarView.clearSelectedDates();
					time_type = 1;

					break;
				case R.id.rb_date_single:
					rb_date_all.setTextColor(mContext.getResources().getColor(
							R.color.dahei));
					rb_date_single.setTextColor(mContext.getResources()
							.getColor(R.color.white));
					mCalendarView.setClickable(true);
					mCalendarView.setmSingle(true);
					time_type = 2;

					break;

				default:
					break;
				}
			}
		});
		btn_recheck = (Button) findViewById(R.id.btn_recheck);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_recheck.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

		mTextSelectMonth = (TextView) findViewById(R.id.txt_select_month);

		mLastMonthView = (ImageButton) findViewById(R.id.img_select_last_month);

		mNextMonthView = (ImageButton) findViewById(R.id.img_select_next_month);
		mCalendarView = (CalendarView) findViewById(R.id.calendarView);
		// Starts unclickable to match time_type's initial value of 1.
		mCalendarView.setClickable(false);
		// The month label is set from getDate here and again after each previous-month or
		// next-month step.
		mTextSelectMonth.setText(mCalendarView.getDate());
		mLastMonthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCalendarView.setLastMonth();

				mTextSelectMonth.setText(mCalendarView.getDate());
			}
		});
		mNextMonthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCalendarView.setNextMonth();
				mTextSelectMonth.setText(mCalendarView.getDate());

			}
		});
		// Each adapter wraps one of the three list fields, and the response handlers notify them
		// after appending.
		adapter = new CheckTaskAdapter(mContext, data_checking);
		adapter_pass = new CheckTaskAdapter(mContext, data_pass);
		adapter_no_pass = new CheckTaskAdapter(mContext, data_no_pass);

		// Runs after jid and page are set and the lists are cleared, so the first response fills
		// empty lists.
		initDate();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 321 result from a detail screen opened by a row tap (code 123) reloads the header
		// and all three lists; any other result leaves the screen as it is.
		if(requestCode==123&&resultCode==321){
			initView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_search:
			mIntent = new Intent();
			mIntent.setClass(mContext, CheckTaskSearchActivity.class);
			mIntent.putExtra("jid", jid);
			startActivity(mIntent);
			break;
		case R.id.tv_check:
			mDrawerLayout.openDrawer(ll_drawer);
			break;
		case R.id.tv_pull_table:
			// 点击拉表按钮,调整拉表页面
			mIntent = new Intent();
			mIntent.setClass(mContext, PullTableActivity.class);
			mIntent.putExtra("jid", jid);
			startActivity(mIntent);
			break;
		case R.id.tv_agree:
			// 通过所有通过审核的人
			final CommonDialog dialog = new CommonDialog(mContext);
			dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
				@Override
				public void onClick() {
					RequestParams params = new RequestParams();
					// On code 200 a toast is shown and initView reloads the screen; on code 300 a
					// failure toast is shown. Other codes, bad JSON and network failures produce
					// no visible feedback.
					params.addBodyParameter("flag", "all_pass");
					params.addBodyParameter("user_id", HomePageFragment.uid);
					params.addBodyParameter("jid", jid);
					new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
							+ "api/onTask_audit.php", params,
							new RequestCallBack<Object>() {
								@Override
								public void onSuccess(
										ResponseInfo<Object> responseInfo) {
									String result = responseInfo.result
											.toString().trim();
									JSONObject object;
									try {
										object = new JSONObject(result);
										int code = object.getInt("code");
										if (code == 200) {
											Toast.makeText(mContext, "操作成功！",
													Toast.LENGTH_SHORT).show();
											initView();

										} else if (code == 300) {
											Toast.makeText(mContext, "操作失败！",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException e,
										String s) {
								}

							});
				}
			});
			dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
				@Override
				public void onClick() {

				}
			});
			dialog.initDialog_msg("提示", "取消", "确认").show();
			break;
		// 隐藏筛选页面,重置
		case R.id.btn_recheck:
			// Resets the filter to unreviewed only and all dates. Checking rb_date_all fires the
			// radio listener when it was not already checked, which clears the calendar and sets
			// time_type to 1.
			cb_checking_indarw.setChecked(true);
			cb_no_pass_indarw.setChecked(false);
			cb_pass_indarw.setChecked(false);
			rb_date_all.setChecked(true);
			mDrawerLayout.closeDrawer(ll_drawer);
			// Cleared before fetching because the response handler appends rather than replaces.
			page = 0;
			data_checking.clear();
			data_no_pass.clear();
			data_pass.clear();
			getSelectorData();
			break;
		case R.id.btn_sure:
			// In single-day mode a date must be selected. Without one a toast appears, the drawer
			// stays open and the lists are neither cleared nor fetched.
			if (rb_date_single.isChecked()) {
				// Selected dates come as "yyyyMMdd" strings and are reformatted to "yyyy-MM-dd"
				// for the request. If parsing fails, time_info keeps its previous value and the
				// fetch still goes ahead.
				selectedDates = mCalendarView.getSelectedDates();
				if (selectedDates != null && selectedDates.size() > 0) {
					String time = selectedDates.get(0);
					sdf = new SimpleDateFormat("yyyyMMdd");
					try {
						parse = sdf.parse(time);
						sdf = new SimpleDateFormat("yyyy-MM-dd");
						time_info = sdf.format(parse);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					mDrawerLayout.closeDrawer(ll_drawer);
					page = 0;
					data_checking.clear();
					data_no_pass.clear();
					data_pass.clear();
					getSelectorData();
				} else {
					Toast.makeText(mContext, "请选择日期！", Toast.LENGTH_SHORT).show();
				}
			} else {
				mDrawerLayout.closeDrawer(ll_drawer);
				page = 0;
				data_checking.clear();
				data_no_pass.clear();
				data_pass.clear();
				getSelectorData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a comma-joined status list from the checkboxes: all three checked gives "2,4,5",
	 * passed alone gives ",4" with a leading comma, and none checked gives an empty string.
	 */
	public void getSelectorData() {
		status = new StringBuffer();
		if (cb_checking_indarw.isChecked()) {
			status.append("2");
		}
		if (cb_pass_indarw.isChecked()) {
			status.append(",4");
		}
		if (cb_no_pass_indarw.isChecked()) {
			status.append(",5");
		}
		// In single-day mode the chosen date is prefixed to the passed label, but the count is
		// still the header's total from initDate and not a filtered count.
		if (rb_date_single.isChecked()) {
			tv_pass.setText(time_info + "已通过（" + pass_numb + "个）");
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "search_list");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("jid", jid);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("status", status.toString());
		// time is 1 for all dates or 2 for one day, and time_info carries the day string for the
		// second case.
		params.addBodyParameter("time", time_type + "");
		params.addBodyParameter("time_info", time_info);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/onTask_audit.php", params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// The three arrays map to the three sections. A section is hidden when its array
				// is missing or empty. A record missing any of the four keys makes getString
				// throw, which skips the rest of the parsing, including later sections.
				String result = responseInfo.result.toString().trim();
				JSONObject jsObject;
				try {
					jsObject = new JSONObject(result);
					JSONArray array = jsObject.optJSONArray("data");
					if (array != null && array.length() > 0) {
						ll_checking.setVisibility(View.VISIBLE);
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							CheckTaskListBean date = new CheckTaskListBean();
							date.setId(object.getString("id"));
							date.setAddtime(object.getString("addtime"));
							date.setPic(object.getString("pic"));
							date.setName(object.getString("name"));
							data_checking.add(date);
						}
					} else {
						ll_checking.setVisibility(View.GONE);
					}

					// Each response notifies the adapter and then sets it on the list again.
					adapter.notifyDataSetChanged();
					mlv_checking.setAdapter(adapter);
					JSONArray arrays = jsObject.optJSONArray("datas");
					if (arrays != null && arrays.length() > 0) {
						ll_pass.setVisibility(View.VISIBLE);
						for (int i = 0; i < arrays.length(); i++) {
							JSONObject object = arrays.optJSONObject(i);
							CheckTaskListBean date = new CheckTaskListBean();
							date.setId(object.getString("id"));
							date.setAddtime(object.getString("addtime"));
							date.setPic(object.getString("pic"));
							date.setName(object.getString("name"));
							data_pass.add(date);
						}
					} else {
						ll_pass.setVisibility(View.GONE);
					}
					adapter_pass.notifyDataSetChanged();
					mlv_pass.setAdapter(adapter_pass);
					JSONArray arrayss = jsObject.optJSONArray("datass");
					if (arrayss != null && arrayss.length() > 0) {
						ll_no_pass.setVisibility(View.VISIBLE);
						for (int i = 0; i < arrayss.length(); i++) {
							JSONObject object = arrayss.optJSONObject(i);
							CheckTaskListBean date = new CheckTaskListBean();
							date.setId(object.getString("id"));
							date.setAddtime(object.getString("addtime"));
							date.setPic(object.getString("pic"));
							date.setName(object.getString("name"));
							data_no_pass.add(date);
						}
					} else {
						ll_no_pass.setVisibility(View.GONE);
					}

					adapter_no_pass.notifyDataSetChanged();
					mlv_no_pass.setAdapter(adapter_no_pass);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Network failures are ignored, so after a failed request the lists stay as they were
			// cleared.
			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	/**
	 * Fetches the header data and the default lists in one request with flag "home", without
	 * status or time filters.
	 */
	public void initDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "home");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("jid", jid);
		params.addBodyParameter("page", page + "");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/onTask_audit.php", params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result = responseInfo.result.toString().trim();
				// 为第一部分头部第一部分数据解析
				Gson gson = new Gson();
				// The same response text is parsed twice: once by Gson into the header bean, and
				// again as a JSONObject for the three lists.
				CheckTaskBean bean = gson.fromJson(result, CheckTaskBean.class);
				if (bean != null) {
					changeUI(bean);
				}
				JSONObject jsObject;
				try {
					jsObject = new JSONObject(result);
					JSONArray array = jsObject.optJSONArray("data");
					if (array != null && array.length() > 0) {
						ll_checking.setVisibility(View.VISIBLE);
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							CheckTaskListBean date = new CheckTaskListBean();
							date.setId(object.getString("id"));
							date.setAddtime(object.getString("addtime"));
							date.setPic(object.getString("pic"));
							date.setName(object.getString("name"));
							data_checking.add(date);
						}
					} else {
						ll_checking.setVisibility(View.GONE);
					}

					adapter.notifyDataSetChanged();
					mlv_checking.setAdapter(adapter);
					JSONArray arrays = jsObject.optJSONArray("datas");
					if (arrays != null && arrays.length() > 0) {
						ll_pass.setVisibility(View.VISIBLE);
						for (int i = 0; i < arrays.length(); i++) {
							JSONObject object = arrays.optJSONObject(i);
							CheckTaskListBean date = new CheckTaskListBean();
							date.setId(object.getString("id"));
							date.setAddtime(object.getString("addtime"));
							date.setPic(object.getString("pic"));
							date.setName(object.getString("name"));
							data_pass.add(date);
						}
					} else {
						ll_pass.setVisibility(View.GONE);
					}
					adapter_pass.notifyDataSetChanged();
					mlv_pass.setAdapter(adapter_pass);
					JSONArray arrayss = jsObject.optJSONArray("datass");
					if (arrayss != null && arrayss.length() > 0) {
						ll_no_pass.setVisibility(View.VISIBLE);
						for (int i = 0; i < arrayss.length(); i++) {
							JSONObject object = arrayss.optJSONObject(i);
							CheckTaskListBean date = new CheckTaskListBean();
							date.setId(object.getString("id"));
							date.setAddtime(object.getString("addtime"));
							date.setPic(object.getString("pic"));
							date.setName(object.getString("name"));
							data_no_pass.add(date);
						}
					} else {
						ll_no_pass.setVisibility(View.GONE);
					}

					adapter_no_pass.notifyDataSetChanged();
					mlv_no_pass.setAdapter(adapter_no_pass);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	// 页面头部第一部分UI处理
	private void changeUI(CheckTaskBean bean) {
		// The logo is a path appended to HttpUtil.imgUrl and drawn with rounded corners of radius
		// 8. A null or empty logo falls back to the touxiang drawable, and a null or empty name
		// shows "未知用户".
		CheckTaskBean.DateBean date = bean.getDate();
		if (date.getLogo() != null && !date.getLogo().equals("")) {
			Glide.with(mContext).load(HttpUtil.imgUrl + date.getLogo())
					.transform(new GlideRoundTransform(mContext, 8))
					.into(iv_logo);
		} else {
			iv_logo.setImageResource(R.drawable.touxiang);
		}
		if (date.getName() != null && !date.getName().equals("")) {
			tv_name.setText(date.getName());
		} else {
			tv_name.setText("未知用户");
		}
		// For example, sy_number 3 and number 10 produce "剩余数量: 3/10".
		tv_numb.setText("剩余数量: "+ date.getSy_number()+ "/" + date.getNumber());
		CheckTaskBean.NumBean num = bean.getNum();
		// Each count label is updated only when its value is non-null; otherwise it keeps its
		// previous text.
		if(num.getValue1()!=null){
			tv_checking.setText("未审核（"+num.getValue1()+"个）");
		}
		if(num.getValue2()!=null){
			// Saved so the single-day filter can reuse the passed count in its label.
			pass_numb = num.getValue2();
			tv_pass.setText("已通过（"+pass_numb+"个）");
		}
		if(num.getValue3()!=null){
			tv_no_pass.setText("未通过（"+num.getValue3()+"个）");
		}
	}

}
