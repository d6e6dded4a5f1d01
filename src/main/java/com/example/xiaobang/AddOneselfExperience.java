/*
 * Runs the form for adding or editing one work-experience entry, with a job name, start and end
 * dates chosen from pickers, and a description. If the launching Intent carries an "Oneself"
 * extra, the fields are prefilled from it and its id is sent with the save. Save checks the fields
 * in order and sends them as key/value TaskTypeModel pairs through HttpUtil.AddOneselfExperience,
 * which answers through commitOk or commitError. Success, the back image and the back key all send
 * the "com.jianli" broadcast before finishing. A touch outside the focused EditText hides the soft
 * keyboard.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.AddOneselfExperienceListener;
import com.example.model.Oneself;
import com.example.model.TaskTypeModel;
import com.example.utils.HttpUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddOneselfExperience extends BaseActivity implements View.OnClickListener, AddOneselfExperienceListener{
	public ImageView img_back;
	public TextView starttime, endtime, save;
	public Intent mIntent;
	public Oneself oneself;
	/**
	 * Both pickers are built once in init and reused on every tap of their date field.
	 */
	private TimePickerView startTimepicker, endTimePicker;
	private EditText describ, workname;
	private ArrayList<TaskTypeModel> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置状态栏的颜色
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.add_oneself_experience);
		// init must run before the extra is read, so that setData finds the views already bound.
		init();
		oneself=(Oneself) this.getIntent().getSerializableExtra("Oneself");
		if(oneself!=null){
			setData(oneself);
		}
	}

	private void setData(Oneself oneself) {
		// The start date comes from getDate1 and the end date from getDate3.
		starttime.setText(oneself.getDate1());
		endtime.setText(oneself.getDate3());
		workname.setText(oneself.getName());
		describ.setText(oneself.getDescribe());
	}

	private void initStartTimePicker() {
		startTimepicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		// Only years from 100 years back up to the current year can be picked, so no later year is
		// offered.
		startTimepicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));

		startTimepicker.setTime(new Date());
		startTimepicker.setCyclic(false);
		startTimepicker.setCancelable(true);
		startTimepicker.setBrithday(true);

		// 时间选择后回调
		startTimepicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The picked date is shown as yyyy-MM-dd and the text turns dark to mark it as
				// filled.
				starttime.setText(getTime(date));
				starttime.setTextColor(getResources().getColor(R.color.dahei));
			}
		});

	}

	private void initEndTimePicker() {
		endTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		endTimePicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));

		endTimePicker.setTime(new Date());
		endTimePicker.setCyclic(false);
		endTimePicker.setCancelable(true);
		endTimePicker.setBrithday(true);

		// 时间选择后回调
		endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				endtime.setText(getTime(date));
				endtime.setTextColor(getResources().getColor(R.color.dahei));
			}
		});

	}

	

	public void init() {
		img_back = (ImageView) findViewById(R.id.img_back);
		save = (TextView) findViewById(R.id.save);
		starttime = (TextView) findViewById(R.id.starttime);
		endtime = (TextView) findViewById(R.id.endtime);
		workname=(EditText) findViewById(R.id.workname);
		describ=(EditText) findViewById(R.id.describ);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
		img_back.setOnClickListener(this);
		save.setOnClickListener(this);
		initEndTimePicker();
		initStartTimePicker();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Leaving by the back image broadcasts "com.jianli" but sets no result, unlike a
			// successful save.
			Intent mIntent=new Intent();
			mIntent.setAction("com.jianli");
			sendBroadcast(mIntent);
			finish();
			break;
		case R.id.save:
			getParmas();
			break;
		case R.id.starttime:
			startTimepicker.show();
			break;
		case R.id.endtime:
			endTimePicker.show();
			break;
		default:
			break;
		}

	}

	private void getParmas() {
		list=new ArrayList<TaskTypeModel>();
		String w_name=workname.getText().toString().trim();
		// The fields are checked in the order name, start, end, description. The first empty one
		// shows its toast and nothing is sent. A name or description made only of spaces counts as
		// empty because of trim, but the date texts are not trimmed.
		if(w_name!=null&&!w_name.equals("")){
			list.add(new TaskTypeModel("job_name",w_name));
			
			String s_time=starttime.getText().toString();
			if(s_time!=null&&!s_time.equals("")){
				list.add(new TaskTypeModel("start_time",s_time));
				
				String e_time=endtime.getText().toString();
				if(e_time!=null&&!e_time.equals("")){
					list.add(new TaskTypeModel("end_time",e_time));
					
					String d_describ=describ.getText().toString().trim();
					if(d_describ!=null&&!d_describ.equals("")){
						list.add(new TaskTypeModel("job_desc",d_describ));
						// The id pair is added only when an Oneself extra was passed in, which is
						// what marks the request as an edit.
						if(oneself!=null){
							list.add(new TaskTypeModel("id",oneself.getId()));
						}
						// This activity is passed as the listener, so the outcome arrives in
						// commitOk or commitError.
						HttpUtil.AddOneselfExperience(this,HomePageFragment.uid, list, this);
					}else{
						Toast.makeText(this, "工作描述不可为空", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(this, "结束时间不可为空", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(this, "开始时间不可为空", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "工作名称不可为空", Toast.LENGTH_SHORT).show();
		}
	}

	public String getTime(Date date) {// 可根据需要自行截取数据显示
		// Produces a four-digit year and a zero-padded month and day, matching the text that
		// setData puts in the date fields.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	@Override
	public void commitOk(int code) {
		// Only code 200 counts as success. It broadcasts, sets result code 200 for the caller and
		// closes. Any other code shows a failure toast and keeps the form open.
		if(code==200){
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			Intent mIntent=new Intent();
			mIntent.setAction("com.jianli");
			sendBroadcast(mIntent);
			setResult(200);
			finish();
		}else{
			Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void commitError(String desc) {

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard is hidden if the touch lands outside the focused EditText,
		// and then normal dispatch runs. Every other action goes to the window first and falls
		// back to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds are strict, so a touch exactly on an edge counts as outside. For example,
			// with left 100 and width 200, x=150 keeps the keyboard, while x=300 equals right and
			// hides it.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key broadcasts and finishes, then is still passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控返回键
			Intent mIntent=new Intent();
			mIntent.setAction("com.jianli");
			sendBroadcast(mIntent);
			finish();// 返回
		}
		return super.onKeyDown(keyCode, event);
	}
}
