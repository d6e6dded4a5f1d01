/*
 * Lets a user fill in and publish an internship posting. onCreate inflates the form, routes every
 * clickable row to the single onClick switch, and builds the option and date pickers. Picker
 * listeners write both visible text and a hidden tag into the form views: the tags carry the
 * values actually posted, such as 1-based option indexes, dates and region ids, while the text
 * carries what the user sees. A history template fetched at start is kept in the static bean and
 * can be copied into the form by changeHistoryUI. getDate validates the fields in a fixed order
 * and posts them; on success the activity returns result code 456 and finishes, as it also does
 * after a confirmed exit.
 */
package com.example.xiaobang;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.model.AllCityAreaInfo;
import com.example.utils.CommonDialog;
import com.example.utils.CommonDialog.DialogNegativeListener;
import com.example.utils.CommonDialog.DialogPositiveListener;
import com.example.utils.HttpUtil;
import com.example.utils.ReaderFlie;
import com.example.utils.ToastManager;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lin.utils.Bean.ReleaseTaskBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all of its own rows, so onClick dispatches on the view id of
 * whichever row was tapped.
 */
public class PostPracticeActivity extends BaseActivity implements
		OnClickListener {

	private ImageView img_back;// 返回
	private TextView btn_confirm;// 确认
	private EditText edit_timename;// 实习岗位名称
	/**
	 * Its tag holds the chosen position as a 1-based string, which getDate posts as "type".
	 */
	private TextView txt_gangwei;// 岗位
	private EditText edit_xinzi;// 薪资
	/**
	 * Its tag holds the salary unit as a 1-based string; with no tag, getDate posts unit "1".
	 */
	private TextView txt_danwei;// 薪资单位
	private EditText edit_num;// 招聘人数
	private EditText edit_work_time;// 工作时间
	/**
	 * Its tag holds the 1-based week option, which equals the number of working days, and is
	 * posted as "week_time".
	 */
	private TextView txt_week;// 每周工作时间
	/**
	 * Shows "province-city-area" and keeps the three region ids under the tag_first, tag_second
	 * and tag_third keys, which getDate posts.
	 */
	private TextView txt_workAddr;// 工作地址省市县
	private TextView edit_addr_detail;// 详细地址
	/**
	 * Text and tag both hold the date as yyyy-MM-dd; getDate parses the text with that same
	 * pattern.
	 */
	private TextView txt_startTime;// 开始时间
	private TextView txt_endTime;// 结束时间
	private EditText edit_part_time_details;// 岗位职责
	private EditText edit_requirement;// 任职要求
	private RelativeLayout relative7; // 详细地址所在布局
	private RelativeLayout rela_gangwei;// 岗位所在布局
	private RelativeLayout rela_week;// 每周工作时间所在布局
	private RelativeLayout rela_workAddr;// 工作地址所在布局
	private ImageView img_teach;// 教程图片

	private ArrayList<String> gangwei;// 岗位
	private OptionsPickerView gangWeiPicker;// 岗位选择器
	private TimePickerView startTimePicker;// 开始时间选择器
	private TimePickerView endTimePicker;// 结束时间选择器
	private ArrayList<AllCityAreaInfo> info;// 城市选择器省市区集合
	private ProgressDialog progressDialog;// loading
	private OptionsPickerView workWeekPicker;// 每周工作时间选择器
	private ArrayList<String> workWeek;// 每周工作时间
	private ArrayList<String> salaryNum;// 薪资单位集合
	private OptionsPickerView workAddrPicker;// 工作地址选择器
	private OptionsPickerView salaryNumPicker;// 薪资单位选择器

	/**
	 * Stays null until the map screen returns a result; it then holds the double as a string, for
	 * example "-1.0" when the extra is missing.
	 */
	private String item_latitude;// 纬度
	private String item_longitude;// 经度
	private TextView tv_history;// 历史
	private RelativeLayout rl_template;// 模板弹窗
	private TextView tv_template_title;// 模板弹窗内容
	private TextView tv_template_endtime;// 模板弹窗 发布日期
	private Button btn_issue;// 发布
	private RelativeLayout rl_all_history;// 所有历史模板
	/**
	 * Static, so every instance of this activity shares the last fetched template. getHistoryData
	 * overwrites it asynchronously, and onClick reads it to decide whether a template can be
	 * shown.
	 */
	private static ReleaseTaskBean bean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title window request above has to come before setContentView, which the framework
		// needs for window features to take effect.
		super.onCreate(savedInstanceState);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);

		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);

		setContentView(R.layout.post_practice);
		// initView runs before the pickers are built, but it only starts the asynchronous template
		// fetch. The option lists that changeHistoryUI indexes into exist by the time a user
		// confirms loading a template.
		initView();
		initGangWeiPicker();// 初始化岗位选择器
		initStartTimePicker();// 初始化开始时间选择器
		initEndTimePicker();// 初始化结束选择器
		initWorkWeekPicker();// 初始化每周工作时间选择器
		initWorkAddrPicker();// 初始化工作地址选择器
		initSalaryNumPicker();// 初始化薪资单位选择器
	}

	/**
	 * Binds every view, registers this activity as their click listener, then shows the tutorial
	 * dialog, records the first-visit flag and starts the template request.
	 */
	private void initView() {
		progressDialog = new ProgressDialog(PostPracticeActivity.this);
		edit_timename = (EditText) findViewById(R.id.edit_timename);
		edit_xinzi = (EditText) findViewById(R.id.edit_xinzi);
		edit_num = (EditText) findViewById(R.id.edit_num);
		edit_work_time = (EditText) findViewById(R.id.edit_work_time);
		edit_addr_detail = (TextView) findViewById(R.id.edit_addr_detail);
		edit_part_time_details = (EditText) findViewById(R.id.edit_part_time_details);
		edit_requirement = (EditText) findViewById(R.id.edit_requirement);
		txt_gangwei = (TextView) findViewById(R.id.txt_work_select);
		txt_startTime = (TextView) findViewById(R.id.start_date);
		txt_endTime = (TextView) findViewById(R.id.end_date);
		txt_week = (TextView) findViewById(R.id.txt_week_select);
		txt_workAddr = (TextView) findViewById(R.id.txt_addr_select);
		txt_danwei = (TextView) findViewById(R.id.txt_danwei);
		rela_gangwei = (RelativeLayout) findViewById(R.id.relative1);
		rela_week = (RelativeLayout) findViewById(R.id.relative_week);
		rela_workAddr = (RelativeLayout) findViewById(R.id.relative6);
		relative7 = (RelativeLayout) findViewById(R.id.relative7);
		btn_confirm = (TextView) findViewById(R.id.btn_confirm);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_teach = (ImageView) findViewById(R.id.img_teach);
		tv_history = (TextView) findViewById(R.id.tv_history);
		rl_template = (RelativeLayout) findViewById(R.id.rl_v1);
		tv_template_title = (TextView) findViewById(R.id.tv_template_title);
		tv_template_endtime = (TextView) findViewById(R.id.tv_template_endtime);
		btn_issue = (Button) findViewById(R.id.btn_issue);
		rl_all_history = (RelativeLayout) findViewById(R.id.rl_template);
		rl_template.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		btn_issue.setOnClickListener(this);
		rl_all_history.setOnClickListener(this);

		rela_gangwei.setOnClickListener(this);
		rela_week.setOnClickListener(this);
		rela_workAddr.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		img_back.setOnClickListener(this);
		txt_startTime.setOnClickListener(this);
		txt_endTime.setOnClickListener(this);
		relative7.setOnClickListener(this);
		txt_danwei.setOnClickListener(this);
		img_teach.setOnClickListener(this);
		// 显示教程提示
		getActivity();
		// 设置教程提示非第一次
		setActivity();
		// 获取历史模板
		getHistoryData();
	}

	/**
	 * 用历史模板数据填充表单
	 */
	private void changeHistoryUI(ReleaseTaskBean bean) {
		// Copies only the fields the template actually has, so anything it lacks keeps whatever
		// the user already typed.
		if (bean.date.name != null) {
			edit_timename.setText(bean.date.name);
		}
		// Stored indexes are 1-based and range-checked against the option list. For example, type
		// 3 shows gangwei.get(2) and restores tag "3", so reposting sends the same value back.
		if (bean.date.type >= 1 && bean.date.type <= gangwei.size()) {
			Log.i("aaa", bean.date.type + "");
			txt_gangwei.setText(gangwei.get(bean.date.type - 1));
			txt_gangwei.setTag(bean.date.type + "");
			txt_gangwei.setTextColor(getResources().getColor(R.color.dahei));
		}
		if (bean.date.salary != null) {
			edit_xinzi.setText(bean.date.salary);
		}
		// 薪资单位类型
		if (bean.date.salary_type >= 1 && bean.date.salary_type <= salaryNum.size()) {
			txt_danwei.setText(salaryNum.get(bean.date.salary_type - 1));
			txt_danwei.setTag(bean.date.salary_type + "");
			txt_danwei.setTextColor(getResources().getColor(R.color.blue));
		}
		if (bean.date.number != null) {
			edit_num.setText(bean.date.number);
		}
		if (bean.date.start_time != null) {
			txt_startTime.setText(bean.date.start_time);
			txt_startTime.setTag(bean.date.start_time);
			txt_startTime.setTextColor(getResources().getColor(R.color.dahei));
		}
		if (bean.date.end_time != null) {
			txt_endTime.setText(bean.date.end_time);
			txt_endTime.setTag(bean.date.end_time);
			txt_endTime.setTextColor(getResources().getColor(R.color.dahei));
		}
		if (bean.date.work_time != null) {
			edit_work_time.setText(bean.date.work_time);
		}
		if (bean.date.week_time >= 1 && bean.date.week_time <= workWeek.size()) {
			txt_week.setText(workWeek.get(bean.date.week_time - 1));
			txt_week.setTag(bean.date.week_time + "");
			txt_week.setTextColor(getResources().getColor(R.color.dahei));
		}
		if (bean.date.pro != null || bean.date.city != null
				|| bean.date.area != null) {
			txt_workAddr.setText(bean.date.pro + "-" + bean.date.city + "-"
					+ bean.date.area);
			// The region tags are set only when at least one id is present; otherwise the text is
			// filled in but any earlier tags stay as they were.
			if (bean.date.pro_id != null || bean.date.city_id != null
					|| bean.date.area_id != null) {
				txt_workAddr.setTag(R.id.tag_first, bean.date.pro_id);
				txt_workAddr.setTag(R.id.tag_second, bean.date.city_id);
				txt_workAddr.setTag(R.id.tag_third, bean.date.area_id);
				txt_workAddr.setTextColor(getResources()
						.getColor(R.color.dahei));
			}
		}
		if (bean.date.address != null) {
			edit_addr_detail.setText(bean.date.address);
		}
		if (bean.date.duty != null) {
			edit_part_time_details.setText(bean.date.duty);
		}
		if (bean.date.require != null) {
			edit_requirement.setText(bean.date.require);
		}
	}

	/**
	 * 获取历史模板
	 */
	private void getHistoryData() {
		// Asks the publish endpoint for this user's last template. Type "3" is the same kind that
		// the internship form publishes.
		RequestParams params = new RequestParams();

		params.addBodyParameter("flag", "get");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("type", "3");
		params.addBodyParameter("ios", OnlineTaskFragment.ios);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, HttpUtil.requestUrl + "api/publish.php",
				params, new RequestCallBack<Object>() {

					// Failure is ignored, so bean keeps its previous value, and the history button
					// reports that no template exists while bean is null.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String result = response.result.toString();

						Gson gson = new Gson();
						// Replaces the shared template. Only the name and start date are shown in
						// the popup; the full form is filled only when the user confirms.
						bean = gson.fromJson(result, ReleaseTaskBean.class);
						if (bean != null) {
							if (bean.date != null) {
								if (bean.date.name != null) {
									tv_template_title.setText(bean.date.name);
								}
								if (bean.date.start_time != null) {
									tv_template_endtime.setText("发布日期："
											+ bean.date.start_time);
								}
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Every clickable view registered in initView ends up here and is told apart by its id.
		switch (v.getId()) {
		// 返回
		case R.id.img_back:
			// Because && binds tighter than ||, each picker text pairs its "not empty" and "not
			// placeholder" tests. The confirmation appears if any field has content or a map
			// location was picked; a fully untouched form closes at once.
			if (!edit_timename.getText().toString().equals("")
					|| (!txt_gangwei.getText().toString().equals(""))
					&& !(txt_gangwei.getText().toString().equals("请选择"))
					|| !edit_xinzi.getText().toString().equals("")
					|| !edit_num.getText().toString().equals("")
					|| (!txt_startTime.getText().toString().equals(""))
					&& !(txt_startTime.getText().toString().equals("开始时间"))
					|| (!txt_endTime.getText().toString().equals(""))
					&& !(txt_endTime.getText().toString().equals("结束时间"))
					|| !edit_work_time.getText().toString().equals("")
					|| (!txt_week.getText().toString().equals(""))
					&& !(txt_week.getText().toString().equals("请选择"))
					|| (!txt_workAddr.getText().toString().equals(""))
					&& !(txt_workAddr.getText().toString().equals("请选择"))
					|| !edit_addr_detail.getText().toString().equals("")
					|| !edit_part_time_details.getText().toString().equals("")
					|| !edit_requirement.getText().toString().equals("")
					|| !edit_addr_detail.getText().toString().trim().equals("")
					|| (item_latitude != null && item_longitude != null)) {
				CommonDialog dialog = new CommonDialog(PostPracticeActivity.this);
				dialog.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						// The confirmed exit reports result 456 to the caller, the same code used
						// after a successful publish and on the hardware back key.
						Intent mIntent = new Intent();  
						mIntent.setClass(getApplicationContext(), ReleaseTaskActivity.class);  
						setResult(456, mIntent);  
						finish();
					}
				});
				dialog.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {
						return;
					}
				});
				// initDialog takes the message and then the two button labels.
				dialog.initDialog("确认取消发布吗？", "取消", "确定").show();
			} else {
				finish();
			}

			break;
		// 岗位选择
		case R.id.relative1:
			gangWeiPicker.show();
			break;
		// 工作地址选择
		case R.id.relative6:
			workAddrPicker.show();
			break;
		// 打开地图页面
		case R.id.relative7:
			// Refuses to open the map until a region has been chosen, because the map needs the
			// city part of the address text.
			String area = txt_workAddr.getText().toString();
			if (area.equals("请选择")) {
				Toast.makeText(PostPracticeActivity.this, "请选择工作地址",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(PostPracticeActivity.this,
						MapReleaseTaskActivity.class);
				// Text built by the address picker is "province-city-area", so index 1 is the
				// city. An entry with no district, such as "A-B-", still splits into ["A", "B"],
				// so index 1 is still "B".
				intent.putExtra("city", area.split("-")[1]);
				intent.putExtra("name", edit_addr_detail.getText());
				// Request code 100 is the one onActivityResult checks to take the picked address
				// and coordinates.
				startActivityForResult(intent, 100);
			}

			break;
		// 单位选择
		case R.id.txt_danwei:
			salaryNumPicker.show();
			break;
		// 图片
		case R.id.img_teach:
			dialog();
			break;

		case R.id.btn_confirm:
			getDate();
			break;

		// 模板
		case R.id.tv_history:
			// The popup toggles between VISIBLE and INVISIBLE, and it never opens while no
			// template has loaded.
			if(bean==null||bean.date == null){
				ToastManager.showToast(getApplicationContext(), "暂时没有历史模板", 1);
			}else{
				if (rl_all_history.getVisibility() == View.INVISIBLE) {
					rl_all_history.setVisibility(View.VISIBLE);
					rl_all_history.setFocusable(true);
					rl_all_history.setFocusableInTouchMode(true);
				} else if (rl_all_history.getVisibility() == View.VISIBLE) {
					rl_all_history.setVisibility(View.INVISIBLE);
				}
			}
			break;
		// 开始时间选择
		case R.id.start_date:
			startTimePicker.show();
			break;
		// 结束时间选择
		case R.id.end_date:
			endTimePicker.show();
			break;
		// 每周工作时间选择
		case R.id.relative_week:
			workWeekPicker.show();
			break;
		// 发布
		case R.id.btn_issue:
			// The publish button in the template popup sends the current form through the same
			// validation and upload as the confirm button.
			getDate();
			break;

		// 点击关闭弹窗
		case R.id.rl_template:
			rl_all_history.setVisibility(View.INVISIBLE);
			break;
		// Tapping the template card asks for confirmation before overwriting the form with the
		// stored template and hiding the popup.
		case R.id.rl_v1:
			CommonDialog dialog3 = new CommonDialog(PostPracticeActivity.this);
			dialog3.setPositiveListener(new DialogPositiveListener() {

				@Override
				public void onClick() {
					changeHistoryUI(bean);
					rl_all_history.setVisibility(View.INVISIBLE);
				}
			});
			dialog3.setNegativeListener(new DialogNegativeListener() {

				@Override
				public void onClick() {
					return;

				}
			});
			dialog3.initDialog("确定加载该历史模板吗？", "取消", "确定").show();
			break;

		}
	}

	/**
	 * 显示教程提示弹窗
	 */
	private void dialog() {
		// Both listeners are empty; the dialog only shows the tutorial content built by
		// initDialog5.
		CommonDialog dialog = new CommonDialog(this);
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
		dialog.initDialog5().show();
	}

	/**
	 * 记录已进入过
	 */
	private void setActivity() {
		// Mode 0 is Context.MODE_PRIVATE, and commit writes the isFirstIn flag synchronously
		// before returning.
		SharedPreferences pref = getSharedPreferences("myActivitypriactice", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	/**
	 * 显示教程提示
	 */
	private void getActivity() {
		// Shows the tutorial dialog by delegating to dialog(), and it does this on every entry to
		// the screen.
		dialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 100 from the map screen is used; a cancelled map
		// leaves the address and coordinates unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				edit_addr_detail.setText(data.getStringExtra("item_name"));
				// A missing extra falls back to -1, and adding "" turns it into the string "-1.0".
				item_latitude = data.getDoubleExtra("item_latitude", -1) + "";
				item_longitude = data.getDoubleExtra("item_longitude", -1) + "";
				break;
			}
		}
	}

	/**
	 * 上传实习任务数据
	 */
	private void getDate() {
		// Reads every form value, checks them in order, and only when all checks pass shows the
		// progress dialog and posts the task.
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// The device id is sent as open_id with the rest of the form.
		String szImei = TelephonyMgr.getDeviceId();
		String timename = edit_timename.getText().toString().trim();
		String practiceGw = txt_gangwei.getText().toString().trim();
		String xinzi = edit_xinzi.getText().toString().trim();
		String num = edit_num.getText().toString().trim();
		String start_time = txt_startTime.getText().toString().trim();
		String end_time = txt_endTime.getText().toString().trim();
		String work_time = edit_work_time.getText().toString().trim();
		String work_week = txt_week.getText().toString().trim();
		String work_addr = txt_workAddr.getText().toString().trim();
		String addr_detail = edit_addr_detail.getText().toString().trim();
		String part_time_details = edit_part_time_details.getText().toString()
				.trim();
		String requirement = edit_requirement.getText().toString().trim();
		txt_danwei.getText().toString().trim();

		// 时间转换
		SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyy-MM-dd");
		Date beginTime = null;
		Date endTime = null;
		try {
			beginTime = CurrentTime.parse(start_time);
			endTime = CurrentTime.parse(end_time);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// The checks form one else-if chain, so only the first failing field shows its message and
		// nothing is sent.
		if(timename.equals("")) {
			Toast.makeText(this, "实习名称不能为空", Toast.LENGTH_SHORT).show();
			
		}else if(practiceGw.equals("") || practiceGw.equals("请选择")) {
			Toast.makeText(this, "请选择实习岗位", Toast.LENGTH_SHORT).show();
			
		}else if(xinzi.equals("")) {
			Toast.makeText(this, "工作薪资不能为空", Toast.LENGTH_SHORT).show(); 
			
		}else if(num.equals("")) {
			Toast.makeText(this, "招聘人数不能为空", Toast.LENGTH_SHORT).show();
		    
		}else if(start_time.equals("") || start_time.equals("开始时间")) {
			Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
			
		}else if(end_time.equals("") || end_time.equals("结束时间")) {
			Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
			
		}else if (beginTime.getTime() > endTime.getTime()) { // 判断开结束时间
			ToastManager.showToast(PostPracticeActivity.this,
					"亲，结束时间必须大于开始时间哦", 1000);
			
		}else if(work_time.equals("")) {
			Toast.makeText(this, "工作时间不能为空", Toast.LENGTH_SHORT).show();
		    
		}else if((work_week.equals("") || work_week.equals("请选择"))) {
			Toast.makeText(this, "请选择每周工作时间", Toast.LENGTH_SHORT).show();
			
		}else if(work_addr.equals("") || work_addr.equals("请选择")) {
			Toast.makeText(this, "请选择工作地址", Toast.LENGTH_SHORT).show();
			
		}else if(addr_detail.equals("")) {
			Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
			
		}else if(part_time_details.equals("")) {
			Toast.makeText(this, "岗位职责不能为空", Toast.LENGTH_SHORT).show();
			
		}else if(requirement.equals("")) {
			Toast.makeText(this, "任职要求不能为空", Toast.LENGTH_SHORT).show();
			
		}else if (addr_detail.equals("")
				&& (item_latitude == null || item_longitude == null)) {
			Toast.makeText(this, "请选择详细工作地址", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is closed on network failure, on every server code and on a JSON
			// parse error, so it cannot stay up after a reply.
			progressDialog.setMessage("正在发布中...");
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false); // true（点击屏幕、按返回键，均可以取消此进度对话框），或者false（只有按返回键，才可以取消对话框）
			RequestParams params = new RequestParams();

			params.addBodyParameter("flag", "sx");
			params.addBodyParameter("uid", HomePageFragment.uid);
			params.addBodyParameter("open_id", szImei);
			params.addBodyParameter("name", timename);
			// Tags are concatenated with "" to make strings, so the posted values are the 1-based
			// indexes the pickers or template stored.
			params.addBodyParameter("type", txt_gangwei.getTag() + "");
			params.addBodyParameter("salary", xinzi);
			if (txt_danwei.getTag() != null) {
				params.addBodyParameter("salary_type", txt_danwei.getTag() + "");
			} else {
				// With no unit chosen, the first unit in salaryNum is sent.
				params.addBodyParameter("salary_type", "1");
			}
			params.addBodyParameter("number", num);
			params.addBodyParameter("start_time", start_time);
			params.addBodyParameter("end_time", end_time);
			params.addBodyParameter("work_time", work_time);
			params.addBodyParameter("week_time", txt_week.getTag() + "");
			// The region ids, not the names in the text, go to the server.
			params.addBodyParameter("province", txt_workAddr.getTag(R.id.tag_first)+"");
			params.addBodyParameter("city", txt_workAddr.getTag(R.id.tag_second)+"");
			params.addBodyParameter("area", txt_workAddr.getTag(R.id.tag_third)+"");
			params.addBodyParameter("address", addr_detail);
			params.addBodyParameter("duty", part_time_details);
			params.addBodyParameter("require", requirement);
			// The coordinates come only from the map screen and are null if it was never used.
			params.addBodyParameter("lat", item_latitude);
			params.addBodyParameter("lon", item_longitude);

			HttpUtils httpUtils = new HttpUtils();
			httpUtils
					.send(HttpMethod.POST, HttpUtil.requestUrl
							+ "api/publish.php", params,
							new RequestCallBack<Object>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									progressDialog.dismiss();
									Toast.makeText(PostPracticeActivity.this,
											"发布失败，请检查网络", Toast.LENGTH_SHORT)
											.show();
								}

								@Override
								public void onSuccess(ResponseInfo<Object> response) {
									String result = response.result.toString();

									try {
										JSONObject jsonObject = new JSONObject(
												result);
										// getInt and getString throw JSONException when "code" or
										// "desc" is missing, which lands in the catch block.
										int code = jsonObject.getInt("code");
										String desc = jsonObject .getString("desc");
										// optInt returns 0 when "id" is missing, so the handling
										// below still runs.
										jsonObject.optInt("id");

										// 200 is success; 300 and any other code carry a message
										// from the server in desc.
										if (code == 200) {
											progressDialog.dismiss();
											Toast.makeText(
													PostPracticeActivity.this,
													"提交成功，最长审核时间1小时",
													Toast.LENGTH_SHORT).show();
											// Result 456 tells the calling screen that a task was
											// published; finish then returns to it.
											Intent mIntent = new Intent(PostPracticeActivity.this, ReleaseTaskActivity.class);  
											setResult(456, mIntent);  
											finish();
										} else {
											progressDialog.dismiss();
											Toast.makeText(
													PostPracticeActivity.this,
													desc, Toast.LENGTH_SHORT)
													.show();
										}

									} catch (JSONException e) {
										progressDialog.dismiss();
										e.printStackTrace();
									}
								}
							});
		}
	}

	/**
	 * 初始化岗位选择器
	 */
	private void initGangWeiPicker() {
		// The list order defines the posted type numbers: the first entry is type 1 and the last
		// is type 6. Reordering the list would change what the server and changeHistoryUI mean by
		// each number.
		gangwei = new ArrayList<String>();
		gangwei.add("技术/编程/数据");
		gangwei.add("运营/产品/设计");
		gangwei.add("人事/行政/财务");
		gangwei.add("市场/管理/法务");
		gangwei.add("投资/教育/艺术");
		gangwei.add("服务/销售/其他");

		// 选项选择器
		gangWeiPicker = new OptionsPickerView<String>(PostPracticeActivity.this);
		gangWeiPicker.setPicker(gangwei);
		gangWeiPicker.setCyclic(false);
		// 设置默认选中项
		gangWeiPicker.setSelectOptions(2);
		gangWeiPicker.setCancelable(true);
		// 监听确定选择按钮
		gangWeiPicker
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						txt_gangwei.setText(gangwei.get(options1));
						// options1 is 0-based, so adding 1 gives the 1-based type. For example,
						// picking the first entry stores "1".
						txt_gangwei.setTag((options1 + 1) + "");
						txt_gangwei.setTextColor(getResources().getColor(R.color.dahei));
					}
				});
	}

	/**
	 * 初始化开始时间选择器
	 */
	private void initStartTimePicker() {
		// The start picker allows years from the current one to 100 years ahead and opens on
		// today.
		startTimePicker = new TimePickerView(PostPracticeActivity.this,
				TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		startTimePicker.setRange(calendar.get(Calendar.YEAR),
				(calendar.get(Calendar.YEAR) + 100));
		startTimePicker.setTime(new Date());
		// 循环滚动
		startTimePicker.setCyclic(false);
		// 设置点击弹出框以外的位置是否关闭弹出框
		startTimePicker.setCancelable(true);
		startTimePicker.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Text and tag receive the same yyyy-MM-dd string, which getDate later parses back
				// into a Date.
				txt_startTime.setText(getTime(date));
				txt_startTime.setTag(getTime(date));
				txt_startTime.setTextColor(getResources().getColor(
						R.color.dahei));
			}
		});
	}

	/**
	 * 初始化结束时间选择器
	 */
	private void initEndTimePicker() {
		endTimePicker = new TimePickerView(PostPracticeActivity.this,
				TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		endTimePicker.setRange(calendar.get(Calendar.YEAR),
				(calendar.get(Calendar.YEAR) + 100));
		endTimePicker.setTime(new Date());
		// 循环滚动
		endTimePicker.setCyclic(false);
		// 设置点击弹出框以外的位置是否关闭弹出框
		endTimePicker.setCancelable(true);
		endTimePicker.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				txt_endTime.setText(getTime(date));
				txt_endTime.setTag(getTime(date));
				txt_endTime.setTextColor(getResources()
						.getColor(R.color.dahei));
			}
		});
	}

	/**
	 * Formats a date with the same yyyy-MM-dd pattern that getDate parses, using a new formatter
	 * on each call.
	 */
	public String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * 初始化薪资单位选择器
	 */
	private void initSalaryNumPicker() {
		// Unit numbers follow list order: per day is 1 and per month is 2.
		salaryNum = new ArrayList<String>();
		salaryNum.add("元/天");
		salaryNum.add("元/月");

		// 选项选择器
		salaryNumPicker = new OptionsPickerView<String>(
				PostPracticeActivity.this);
		salaryNumPicker.setPicker(salaryNum);
		salaryNumPicker.setCyclic(false);
		// 设置默认选中项
		salaryNumPicker.setSelectOptions(1);
		salaryNumPicker.setCancelable(true);
		// 监听确定选择按钮
		salaryNumPicker
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						txt_danwei.setText(salaryNum.get(options1));
						txt_danwei.setTag(options1 + 1 + "");
						txt_danwei.setTextColor(getResources().getColor(
								R.color.blue));
					}
				});
	}

	/**
	 * 初始化每周工作时间选择器
	 */
	private void initWorkWeekPicker() {
		// Position plus one equals the days per week. For example, "3天/周" sits at index 2 and
		// stores tag "3".
		workWeek = new ArrayList<String>();
		workWeek.add("1天/周");
		workWeek.add("2天/周");
		workWeek.add("3天/周");
		workWeek.add("4天/周");
		workWeek.add("5天/周");
		workWeek.add("6天/周");

		// 选项选择器
		workWeekPicker = new OptionsPickerView<String>(PostPracticeActivity.this);
		workWeekPicker.setPicker(workWeek);
		workWeekPicker.setCyclic(false);
		// 设置默认选中项
		workWeekPicker.setSelectOptions(2);
		// 监听确定选择按钮
		workWeekPicker
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						txt_week.setText(workWeek.get(options1));
						txt_week.setTag((options1 + 1) + "");
						txt_week.setTextColor(getResources()
								.getColor(R.color.dahei));
					}
				});
	}

	/**
	 * 初始化工作地址选择器
	 */
	private void initWorkAddrPicker() {
		// Builds a three-level linked picker from the bundled region data; if the data cannot be
		// read, info is null and workAddrPicker is never created.
		info = ReaderFlie.readerAllCityInfo(this);
		ArrayList<String> city = new ArrayList<String>();
		ArrayList<ArrayList<String>> areas = new ArrayList<ArrayList<String>>();
		// Holds the district names per province and per city, kept parallel by index to city and
		// areas so the picker can link the levels.
		ArrayList<ArrayList<ArrayList<String>>> xxx = new ArrayList<ArrayList<ArrayList<String>>>();
		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				city.add(info.get(i).getProname()); // 添加省
				ArrayList<AllCityAreaInfo> areaInfos = info.get(i).getList();
				// Cities and districts are added only for provinces that have a city list.
				if (areaInfos != null) {
					ArrayList<String> area = new ArrayList<String>();
					ArrayList<ArrayList<String>> area2 = new ArrayList<ArrayList<String>>();
					for (int j = 0; j < areaInfos.size(); j++) {
						area.add(areaInfos.get(j).getProname());// 添加省中的市
						ArrayList<AllCityAreaInfo> areaInfos2 = areaInfos
								.get(j).getList();
						ArrayList<String> xian = new ArrayList<String>();
						// Every city adds an entry to area2, empty when it has no area list,
						// so later cities keep their index in the third-level list.
						if (areaInfos2 != null && !areaInfos2.isEmpty()) {
							for (int k = 0; k < areaInfos2.size(); k++) {
								xian.add(areaInfos2.get(k).getProname());// 添加市中的区县
							}
						}
						area2.add(xian);
					}
					areas.add(area);
					xxx.add(area2);
				}
			}

			// 选项选择器
			workAddrPicker = new OptionsPickerView<String>(PostPracticeActivity.this);
			// 三级联动效果
			workAddrPicker.setPicker(city, areas, xxx, true);
			workAddrPicker.setCyclic(false, false, false);
			workAddrPicker.setCancelable(true);
			// 监听确定选择按钮
			workAddrPicker
					.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

						@Override
						public void onOptionsSelect(int options1, int option2,
								int options3) {
							// The listener reads names and ids back from info with the same
							// indexes, so info and the picker lists must stay in the same order.
							ArrayList<AllCityAreaInfo> districts = info.get(options1)
									.getList().get(option2).getList();
							// A city without districts, or an index outside its list, gives an
							// empty third part in the text and a null third tag.
							boolean hasDistrict = districts != null
									&& options3 >= 0 && options3 < districts.size();
							txt_workAddr.setText(info.get(options1).getProname()
									+ "-"
									+ info.get(options1).getList().get(option2)
											.getProname()
									+ "-"
									+ (hasDistrict ? districts.get(options3)
											.getProname() : ""));
							txt_workAddr.setTag(R.id.tag_first, info
									.get(options1).getProid());
							txt_workAddr.setTag(R.id.tag_second, info
									.get(options1).getList().get(option2).getProid());
							txt_workAddr.setTag(R.id.tag_third, hasDistrict ? districts
									.get(options3).getProid() : null);
							txt_workAddr.setTextColor(getResources()
									.getColor(R.color.dahei));
						}
					});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down outside the focused EditText the soft keyboard is hidden before the
		// event reaches the normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is not null here, because isShouldHideInput returns true only for a
					// non-null EditText.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Events the window does not consume fall through to the activity's own onTouchEvent.
		return onTouchEvent(ev);
	}

	// 判断触摸点是否在当前获得焦点的EditText之外
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the touch position with the view's window rectangle, using strict bounds so a
		// touch exactly on the edge counts as outside. A focused view that is not an EditText
		// never hides the keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the back arrow, the hardware back key sets result 456 and finishes without asking
		// for confirmation; the key event is still passed on to super afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent(this, ReleaseTaskActivity.class);  
			setResult(456, mIntent);  
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
