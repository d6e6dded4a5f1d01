/*
 * Lets the user pick one date on a calendar, choose an audit status and enter an email, then posts
 * these with the user id and a task id to the onTask_audit endpoint. onCreate reads the task id
 * from the launching intent before initView wires the views. The radio listener keeps the shared
 * status field in step with the checked button. A reply with code 200 opens TableMsgSureActivity
 * with the remaining count, the formatted date and the status, then closes this screen; code 300
 * only shows the server's message.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.widget.CalendarView;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PullTableActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;
	private Intent mIntent;

	private TextView tv_sure;
	private ImageView img_back;
	private EditText et_email;
	private RadioGroup rg_check;
	private RadioButton rb_checking_indarw, rb_pass_indarw, rb_no_pass_indarw;
	/** *******************日历控件*************** */
	private TextView mTextSelectMonth;
	private ImageButton mLastMonthView;
	private ImageButton mNextMonthView;
	private CalendarView mCalendarView;

	/**
	 * Status code sent to the server: it starts at 2, matching the first radio button, and the
	 * radio listener sets it to 2, 4 or 5.
	 */
	private int status = 2;// 状态
	private String jid;
	private List<String> selectedDates;
	private String str_date;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemBarTintManager tintManager = new SystemBarTintManager(
				PullTableActivity.this);
		tintManager.setStatusBarTintEnabled(true);
		// 自定义颜色
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_pulltable);
		mContext = PullTableActivity.this;
		mIntent = getIntent();
		// The task id is sent unchanged as the "jid" body parameter when the user confirms.
		jid = mIntent.getStringExtra("jid");
		initView();

	}

	private void initView() {
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		et_email = (EditText) findViewById(R.id.et_email);
		rg_check = (RadioGroup) findViewById(R.id.rg_check);
		rb_checking_indarw = (RadioButton) findViewById(R.id.rb_checking_indarw);
		rb_pass_indarw = (RadioButton) findViewById(R.id.rb_pass_indarw);
		rb_no_pass_indarw = (RadioButton) findViewById(R.id.rb_no_pass_indarw);

		// 单选框监听
		rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch turns the chosen button's text white and the other two dahei, then
				// records the status code that the request will send.
				switch (checkedId) {
				case R.id.rb_checking_indarw:
					rb_checking_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.white));
					rb_pass_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.dahei));
					rb_no_pass_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.dahei));
					status = 2;
					break;
				case R.id.rb_pass_indarw:
					rb_checking_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.dahei));
					rb_pass_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.white));
					rb_no_pass_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.dahei));
					status = 4;
					break;
				case R.id.rb_no_pass_indarw:
					rb_checking_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.dahei));
					rb_pass_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.dahei));
					rb_no_pass_indarw.setTextColor(mContext.getResources()
							.getColor(R.color.white));
					status = 5;
					break;
				default:
					break;
				}
			}
		});

		/** *************************日历控件************************** */
		mTextSelectMonth = (TextView) findViewById(R.id.txt_select_month);

		mLastMonthView = (ImageButton) findViewById(R.id.img_select_last_month);

		mNextMonthView = (ImageButton) findViewById(R.id.img_select_next_month);

		mCalendarView = (CalendarView) findViewById(R.id.calendarView);

		mCalendarView.setClickable(true);// 可以选择
		// Single selection is turned on, and onClick reads only the first selected date.
		mCalendarView.setmSingle(true);// 单选

		// The month header shows the calendar's getDate text, and each month button refreshes it
		// after stepping the calendar.
		mTextSelectMonth.setText(mCalendarView.getDate());

		// 点击事件，显示上一个月
		mLastMonthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCalendarView.setLastMonth();
				mTextSelectMonth.setText(mCalendarView.getDate());

			}
		});
		// 点击事件，显示下一个月
		mNextMonthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCalendarView.setNextMonth();
				mTextSelectMonth.setText(mCalendarView.getDate());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_sure:
			// 点击完成，校验选中日期和邮箱是否合法，请求服务器
			// 判断日期是否合法
			selectedDates = mCalendarView.getSelectedDates();
			// With no date selected, a toast is shown and the switch ends without sending
			// anything.
			if (selectedDates == null || selectedDates.size() <= 0) {
				Toast.makeText(mContext, "请选择日期！", Toast.LENGTH_SHORT).show();
				break;
			}
			// 将选中日期转换为yyyy-MM-dd格式
			str_date = selectedDates.get(0);
			// Calendar dates arrive as yyyyMMdd text and are rewritten with dashes as yyyy-MM-dd,
			// so eight plain digits become year-month-day separated by dashes.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				Date date = sdf.parse(str_date);
				sdf = new SimpleDateFormat("yyyy-MM-dd");
				str_date = sdf.format(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// 判断邮箱是否合法
			String str_email = et_email.getText().toString();
			// Empty text and the placeholder prompt are rejected. The address format itself is not
			// checked.
			if (str_email == null || str_email.equals("")
					|| str_email.equals("请在这里输入邮箱")) {
				Toast.makeText(mContext, "请输入或填写正确的邮箱！",
						Toast.LENGTH_SHORT).show();
				break;
			}

			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", "laBiao");
			params.addBodyParameter("user_id", HomePageFragment.uid);// 用户id
			params.addBodyParameter("jid", jid);// 任务id
			// The int status is turned into text by string concatenation, because body parameters
			// are strings.
			params.addBodyParameter("status", status + "");// 申请状态
			params.addBodyParameter("time", str_date);// 时间
			params.addBodyParameter("mail", str_email);// 接收邮箱
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
					+ "api/onTask_audit.php", params,
					new RequestCallBack<Object>() {

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							// The reply text is trimmed before it is parsed as JSON.
							String result = responseInfo.result.toString().trim();

							try {
								JSONObject jsObject = new JSONObject(result);
								int code = jsObject.getInt("code");
								if (code == 200) {
									num = jsObject.getInt("num");
									String desc = jsObject.getString("desc");
									Toast.makeText(mContext, desc,
											Toast.LENGTH_SHORT).show();
									// mIntent is reused for the next screen and no longer holds
									// the launching intent.
									mIntent = new Intent();
									mIntent.setClass(mContext,
											TableMsgSureActivity.class);
									mIntent.putExtra("num", num);// 剩余次数
									mIntent.putExtra("date", str_date);// 时间
									mIntent.putExtra("status", status);//状态
									startActivity(mIntent);
									// Finishing takes this form off the back stack, so going back
									// from the confirmation screen skips it.
									finish();
								} else if (code == 300) {
									String desc = jsObject.getString("desc");
									Toast.makeText(mContext, desc,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException e, String s) {

						}
					});
			break;
		default:
			break;
		}
	}

}
