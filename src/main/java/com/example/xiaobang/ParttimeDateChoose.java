/*
 * Lets the user pick work dates for a part-time job and submit them. The job id and a string of
 * dates come in through the launching Intent; that string is parsed and marked on the calendar,
 * and the arrow buttons page months while keeping the month label in step. On confirm, the
 * selected date groups are joined into one string and sent with the job id and the home page's
 * uid. The request reports back through DownLoadForJianli, which closes the screen only on a "200"
 * code.
 */
package com.example.xiaobang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.widget.CalendarView_point;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyPartTimeDetailsListener;
import com.example.model.PartTimeDetailModel;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class ParttimeDateChoose extends BaseActivity  implements View.OnClickListener,MyPartTimeDetailsListener{

	private TextView tv_sure;
	private ImageView img_back;
	private CalendarView_point mCalendarView;
	private TextView mTextSelectMonth;
	private ImageButton mLastMonthView;
	private ImageButton mNextMonthView;
	private Intent mIntent;
	private String id;
	private String time;
	private Context mContext;
	private AlertDialog alertDialog,alertDialog_registration;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_parttime_date_choose);
		initView();
	}

	//初始化控件
	private void initView() {
		mContext=this;
		mIntent=getIntent();	
		id=mIntent.getStringExtra("id");
		time=mIntent.getStringExtra("time");
		tv_sure=(TextView) findViewById(R.id.tv_sure);
		img_back=(ImageView) findViewById(R.id.img_back);
		mTextSelectMonth = (TextView) findViewById(R.id.txt_select_month);
		mLastMonthView = (ImageButton) findViewById(R.id.img_select_last_month);
		mNextMonthView = (ImageButton) findViewById(R.id.img_select_next_month);
		mCalendarView=(CalendarView_point) findViewById(R.id.calendarView);
		// The label starts with the calendar's current date text; each arrow handler below pages
		// the calendar first and then re-reads it.
		mTextSelectMonth.setText(mCalendarView.getDate());
		//上个月
		mLastMonthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCalendarView.setLastMonth();
				mTextSelectMonth.setText(mCalendarView.getDate());
			}
		});
		//下个月
		mNextMonthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCalendarView.setNextMonth();
				mTextSelectMonth.setText(mCalendarView.getDate());
			}
		});

		// The "time" extra is turned into a list by the calendar itself and marked as true dates,
		// so its format is whatever parseString expects.
		List<String> strings=mCalendarView.parseString(time);
		mCalendarView.setTrueDates(strings);
		img_back.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		initData();
	}

	private void initData() {		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			mIntent=new Intent();
			finish();
			break;
		case R.id.tv_sure:
			List<List<String>> tempDateList = null;
			String data="";
			// Each inner list is one group of selected dates as returned by the calendar view,
			// which dateShow collapses.
			tempDateList=mCalendarView.getSelectedPacketDates();
			data=dateShow(tempDateList);				
			// An empty result means no date was selected, because dateShow returns "" for an empty
			// outer list.
			if(data==null||data.equals(""))
				Toast.makeText(mContext, "请选择您的工作日期", Toast.LENGTH_SHORT).show();
			else
				HttpUtil.commitJianliForpartTimeDetail(mContext,""+id,HomePageFragment.uid,data,ParttimeDateChoose.this);
				// This break runs for both branches, since the else covers only the HttpUtil call.
				break;
		}
	}
	//将选中的日期段拼接成字符串，连续日期用"～"连接，各段之间用"&|"分隔
	private String dateShow(List<List<String>> tempDateList) {
		List<String> stringsList=new ArrayList<>();
		String data="";
		// For an empty outer list the method returns "".
		if(tempDateList.size()>0){
			for (int i = 0; i < tempDateList.size(); i++) {
				String string="";
				// A group of three dates a, b and c gives "a～c", keeping only the ends; a one-date
				// group d gives "d". Those two groups together yield "a～c&|d".
				if(tempDateList.get(i).size()>1){
					string=tempDateList.get(i).get(0)+"～"+tempDateList.get(i).get(tempDateList.get(i).size()-1);
					stringsList.add(string);
				}else{
					string=tempDateList.get(i).get(0);
					stringsList.add(string);
				}			
			}
			// Every outer group adds exactly one string, so this list is non-empty here.
			data=stringsList.get(0);
			for (int j = 1; j < stringsList.size(); j++) {
				data=data+"&|"+stringsList.get(j);
			}
		}
		return data;

	}

	/**
	 * Left empty, as is DownLoadError; of this listener's callbacks only DownLoadForJianli acts in
	 * this screen.
	 */
	@Override
	public void DownLoadOk(String returnCode, String desc, int status) {
		
	}

	@Override
	public void DownLoadError(String errorInfo) {
		
	}

	@Override
	public void DoenLoadDeatilsOk(PartTimeDetailModel PartTimeDetailModel) {
		
	}

	@Override
	public void DownLoadForJianli(String rrturnCode, String desc, int status) {
		// A "200" code shows the message and closes the screen; other codes show the message and
		// leave the user here. A null code would throw.
		if( rrturnCode.equals("200")){
			ToastManager.showToast(ParttimeDateChoose.this, desc, 2000);
			finish();
		}else{
			ToastManager.showToast(ParttimeDateChoose.this, desc, 2000);
		}
	}





}
