/*
 * Shows one month of the signed-in user's bill records: a list of entries, recharge and withdrawal
 * totals, and an income-versus-expense pie chart. On creation it builds labels for the current
 * month and the four before it, wires the views, then loads the month passed in the intent's
 * "month" extra. Each load posts to the bag.php endpoint with uid, month and page, and parses the
 * JSON into BillMonthBean. initData replaces alldata with page 0. Pull-up paging appends later
 * pages for whatever month tv_month displays. A popup menu lets the user switch to any of the five
 * precomputed months.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.MyBillDetaliListAdapter;
import com.example.fragment.HomePageFragment;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.BillMonthBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the back, retry and menu buttons and for all five popup month
 * entries, and as the list's item listener and the pull-to-refresh listener.
 */
public class MyNewBillDetail extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnRefreshListener{

	private Button btn_menu,btn_jump;
	private ImageView iv_back;
	private TextView tv_month ,tv_bill_recharge ,tv_bill_withdraw;
	private MyListView lv_detlis;
	private PieChart mChart;
	private Context mContext;
	private MyBillDetaliListAdapter adapter;
	private PullToRefreshLayout mPullToRefreshView;
	/**
	 * Reset to 0 by initData and onRefresh and incremented by onLoadMore, so the first load-more
	 * after a reload requests page 1.
	 */
	private int position;           //分页页码
	private LinearLayout ll_detail;
	private RelativeLayout rl_content,view_error,view_loading;
	
	//最近五个月份
	private ArrayList<String> list_month ;
	private View bg;
	private PopupWindow popupWindow;
	private int month ,year;
	/**
	 * str_months holds the current year-month as "yyyy-MM", set in onCreate and again in
	 * showPopUp; the retry button reloads that value.
	 */
	private String months,years,str_months;
	/**
	 * Parallel to list_month: entry i of list_month, list_year and list_months describe the same
	 * month, and index 0 is the current month.
	 */
	private ArrayList<Integer> list_year ;
	private ArrayList<String> list_months;
	private Intent mIntent;
	private String str_months_intent;
	
	/**
	 * Backing list for every adapter created here: initData clears and refills it, and
	 * updateAllData appends to it.
	 */
	private final List<BillMonthBean.ListData> alldata = new ArrayList<BillMonthBean.ListData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the window feature
		// request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
		
		setContentView(R.layout.activity_bill_details);
		
		mContext = this;
		list_month = new ArrayList<String>();
		list_year = new ArrayList<Integer>();
		list_months = new ArrayList<String>();
		position = 0 ;
		
		mIntent = getIntent();
		str_months_intent = mIntent.getStringExtra("month");
		
		//获取系统时间
		long times = System.currentTimeMillis();
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM");
		Date date = new Date(times);
		str_months = sfd.format(date);
		// The pattern gives a zero-padded month such as "03"; parseInt below turns it into 3 for
		// arithmetic.
		String[] time = str_months.split("-");
		years = time[0];
		months = time[1];
		
		month = Integer.parseInt(months);
		year = Integer.parseInt(years);
		
		// Display label, unpadded, e.g. year N and month 3 give N+"年3月".
		String time_first = year+"年"+month+"月";
		list_month.add(time_first);
		
		// Zero-pads the month so that year + "-" + this string matches the "yyyy-MM" shape, e.g. 3
		// becomes "03" and 11 stays "11".
		if (month<10) {
			list_months.add("0"+month);
		}else if (month>=10) {
			list_months.add(""+month);
		}

		list_year.add(year);
		// Steps back four months, five entries in total. From month 2 of year N it yields 2 and 1;
		// then month-1 is 0, so it wraps to 12 of year N-1; then 11 and 10 of year N-1.
		for (int i = 0; i < 4; i++) {
			if (month-1<=0) {				
				month = 12;
				year = year-1;
				String time1 = year+"年"+month+"月";
				list_month.add(time1);
				if (month<10) {
					list_months.add("0"+month);
				}else if (month>=10) {
					list_months.add(""+month);
				}
				list_year.add(year);
			}else if (month-1>0) {
				month = month-1;
				String time1 = year+"年"+month+"月";
				list_month.add(time1);
				if (month<10) {
					list_months.add("0"+month);
				}else if (month>=10) {
					list_months.add(""+month);
				}
				list_year.add(year);
			}
		}
		
		// initView must run first: initData writes tv_month, and its callbacks touch view_error,
		// rl_content and the list.
		initView(mContext);
		initData(mContext, str_months_intent);
		
	}
	
	/**
	 * This reloads the first page of the given month and replaces alldata with the result. An
	 * empty or missing list clears the list view.
	 */
	private void initData(Context context, String str_months) {

		//设置月份
		tv_month.setText(str_months);
		// Any load of a new month restarts paging from page 0.
		position = 0;

		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "list");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("month", str_months);
		params.addBodyParameter("page", ""+position);

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bag.php",params, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);
						final String result = responseInfo.result.toString();
						Gson gson = new Gson();
						final BillMonthBean bean = gson.fromJson(result,BillMonthBean.class);
						
						// Both branches put a fresh adapter over alldata. A null or empty list
						// leaves alldata empty, so the list shows nothing.
						if (bean.list!=null&&bean.list.size()>0) {
							alldata.clear();
							alldata.addAll(bean.list);
							/****listview****/
							adapter = new MyBillDetaliListAdapter(mContext,alldata);
							adapter.notifyDataSetChanged();
							lv_detlis.setAdapter(adapter);
						}else {
							alldata.clear();
							adapter = new MyBillDetaliListAdapter(mContext,alldata);
							adapter.notifyDataSetChanged();
							lv_detlis.setAdapter(adapter);
						}

						// The summary text and chart are updated in a Runnable posted through
						// runOnUiThread.
						MyNewBillDetail.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								// An empty string from the server shows as "0.00元". Any other
								// value is shown exactly as received, with 元 appended.
								if (!"".toString().equals(bean.date.cz)) {
									tv_bill_recharge.setText(bean.date.cz + "元");
								}else {
									tv_bill_recharge.setText("0.00元");
								}
								if (!"".toString().equals(bean.date.tx)) {
									tv_bill_withdraw.setText(bean.date.tx + "元");
								}else {
									tv_bill_withdraw.setText("0.00元");
								}
								/********饼状图数据***********/
								float zhichu;
								if (!"".toString().equals(bean.date.zc)) {
									zhichu = Float.valueOf(bean.date.zc);
								}else {
									zhichu = 0f;
								}
								float shouru;
								if (!"".toString().equals(bean.date.sr)) {
									shouru = Float.valueOf(bean.date.sr);
								}else {
									shouru = 0f;
								}
								// Expense (zc) and income (sr) become the two slices. For example,
								// 30 spent and 70 earned draw 30% and 70% slices.
								PieData mPieData = getPieData(2, 100, zhichu, shouru);
								
								showChart(mChart, mPieData);
								mChart.invalidate();
							}
						});
					}
				});
	}
	
	private void initView(Context context) {

		position = 0;
		
		iv_back = (ImageView) findViewById(R.id.img_back);
		btn_menu = (Button) findViewById(R.id.btn_menu);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_bill_recharge = (TextView) findViewById(R.id.tv_bill_recharge);
		tv_bill_withdraw = (TextView) findViewById(R.id.tv_bill_withdraw);
		lv_detlis = (MyListView) findViewById(R.id.lv_bill_details);
		mChart = (PieChart) findViewById(R.id.spread_pie_chart);
		mPullToRefreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		
		//网络异常界面按钮重新加载
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);

		btn_menu.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		lv_detlis.setOnItemClickListener(this);
		mPullToRefreshView.setOnRefreshListener(this);
		
		// Puts focus on the outer container rather than the list view, so the list does not take
		// focus when it is filled.
		ll_detail.setFocusable(true);
		ll_detail.setFocusableInTouchMode(true);
		lv_detlis.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			// This reloads str_months, the current year-month, not the intent's month or the month
			// now in tv_month.
			initData(mContext, str_months);
			break;
		case R.id.btn_menu:
			showPopUp();
			showPopuWindow(btn_menu);
			break;
		case R.id.tv_month1:
			// Each popup entry builds "year-MM" from the parallel lists at its own index, e.g.
			// index 2 after a year wrap gives (N-1)+"-12". The popup is then closed through the
			// popupWindow field.
			initData(mContext, String.valueOf(list_year.get(0))+"-"+list_months.get(0));
			popupWindow.dismiss();
			break;
		case R.id.tv_month2:
			initData(mContext, String.valueOf(list_year.get(1))+"-"+list_months.get(1));
			popupWindow.dismiss();
			break;
		case R.id.tv_month3:
			initData(mContext, String.valueOf(list_year.get(2))+"-"+list_months.get(2));
			popupWindow.dismiss();
			break;
		case R.id.tv_month4:
			initData(mContext, String.valueOf(list_year.get(3))+"-"+list_months.get(3));
			popupWindow.dismiss();
			break;
		case R.id.tv_month5:
			initData(mContext, String.valueOf(list_year.get(4))+"-"+list_months.get(4));
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**listview item点击事件*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//获取对应的ID值
		TextView tv_id = (TextView) view.findViewById(R.id.tv_id_bill_listitem);
		// The record id is read from a TextView inside the tapped row and passed as the "id"
		// extra.
		String Id = (String) tv_id.getText();
		
		mIntent = new Intent(this, MyBillDetailDanhao.class);
		mIntent.putExtra("id", Id);
		startActivity(mIntent);
	}

	/** 更多月份数据 */
	private void showPopUp() {
		
		//获取系统时间
		long times = System.currentTimeMillis();
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM");
		Date date = new Date(times);
		// The current date is re-read here, but list_month, list_year and list_months are not
		// rebuilt. The popup labels stay as computed in onCreate.
		str_months = sfd.format(date);
		String[] time = str_months.split("-");
		years = time[0];
		months = time[1];
		
		month = Integer.parseInt(months);
		year = Integer.parseInt(years);
		
		bg = LayoutInflater.from(this).inflate(R.layout.bill_pop_other, null);
		// A new popup is built on every menu press, and popupWindow points at the newest one,
		// which the month clicks dismiss.
		popupWindow = new PopupWindow(bg, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow获取焦点
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		TextView tv_month1,tv_month2,tv_month3,tv_month4,tv_month5;
		tv_month1 = (TextView) bg.findViewById(R.id.tv_month1);
		tv_month2 = (TextView) bg.findViewById(R.id.tv_month2);
		tv_month3 = (TextView) bg.findViewById(R.id.tv_month3);
		tv_month4 = (TextView) bg.findViewById(R.id.tv_month4);
		tv_month5 = (TextView) bg.findViewById(R.id.tv_month5);
		
		tv_month1.setText(list_month.get(0));
		tv_month2.setText(list_month.get(1));
		tv_month3.setText(list_month.get(2));
		tv_month4.setText(list_month.get(3));
		tv_month5.setText(list_month.get(4));
		
		// All five entries report to onClick, which tells them apart by view id.
		tv_month1.setOnClickListener(this);
		tv_month2.setOnClickListener(this);
		tv_month3.setOnClickListener(this);
		tv_month4.setOnClickListener(this);
		tv_month5.setOnClickListener(this);
	}
	
	private void showPopuWindow(View v) {

		// 设置PopupWindow获取焦点
		popupWindow.setFocusable(true);
		// Opens below the menu button, shifted 50 px to the left.
		popupWindow.showAsDropDown(v, -50, 0);
		popupWindow.update();
	}
	
	/***************饼状图*************************/
	private void showChart(PieChart pieChart, PieData pieData) {

		pieChart.setHoleColorTransparent(true);
		pieChart.setDrawSliceText(false);
		pieChart.setHoleRadius(50f);
		pieChart.setTransparentCircleRadius(54f);
		pieChart.setDescription("");

		pieChart.setNoDataText("No Chart Data");// 无数据时显示的文字
		pieChart.setNoDataTextDescription("...");// 无数据时显示文字的描述

		pieChart.setDrawCenterText(false);// 饼状图中间可以添加文字
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(90);// 初始旋转角度
		pieChart.setRotationEnabled(true);// 可以手动旋转
		// With percent values on, each slice's value is its share of the total, formatted by the
		// PercentFormatter set in getPieData.
		pieChart.setUsePercentValues(true);// 显示成百分比
		pieChart.setData(pieData);

		Legend mLegend = pieChart.getLegend(); // 设置比例图
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);// 最右边显示
		mLegend.setFormSize(16f);
		mLegend.setWordWrapEnabled(true);
		mLegend.setXEntrySpace(7f);
		mLegend.setYEntrySpace(5f);
		mLegend.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);

		// Animates both axes over 1000 ms each time data is shown.
		pieChart.animateXY(1000, 1000);
	}

	private PieData getPieData(int count, float range, float zhichu, float shouru) {

		// x方向上的个数
        ArrayList<String> xValues = new ArrayList<String>();
        
        // The labels are built before the zero substitution below, so they always show the real
        // amounts, e.g. "收入  0.0元".
        xValues.add("收入  "+shouru+"元");
        xValues.add("支出  "+zhichu+"元");

        // y方向上每个刻度上，即数据个数                                             
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        
       // When both amounts are 0, both become 1. The chart then draws two equal 50% halves instead
       // of an empty pie, while the labels still read 0.0.
       if (shouru==0 && zhichu ==0) {
    	   shouru =1f;
    	   zhichu =1f;
	}

        // x index 0 is income and 1 is expense, matching the order of xValues and colors.
        yValues.add(new Entry(shouru, 0));
        yValues.add(new Entry(zhichu, 1));

        // y方向上格式化数据
        PieDataSet pieDataSet = new PieDataSet(yValues, " ");

        pieDataSet.setSliceSpace(0f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // 饼图颜色
        colors.add(Color.rgb(145, 211, 255));
        colors.add(Color.rgb(255, 100, 107));

        pieDataSet.setColors(colors);

        // 选中态多出的长度
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);

        PieData pieData = new PieData(xValues, pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());

        pieData.setValueTextColor(Color.WHITE);
        pieData.setValueTextSize(12f);

        return pieData;
	}
	
	/**
	 * This appends the page of the month shown (tv_month) to alldata without clearing it.
	 */
	private void updateAllData(int position) {
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "list");
		params.addBodyParameter("uid", HomePageFragment.uid);
		// The month is taken from tv_month, which initData sets, so the pages appended always
		// belong to the month on screen.
		params.addBodyParameter("month", tv_month.getText().toString());
		params.addBodyParameter("page", ""+position);

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bag.php",params, new RequestCallBack<Object>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						
						String result = responseInfo.result.toString();
						Gson gson = new Gson();
						BillMonthBean bean = gson.fromJson(result,BillMonthBean.class);
						// A null list ends paging with a toast. An empty non-null list appends
						// nothing and shows no toast.
						if (bean.list != null) {

							alldata.addAll(bean.list);

							/****listview****/
							adapter = new MyBillDetaliListAdapter(mContext,alldata);
							adapter.notifyDataSetChanged();
							lv_detlis.setAdapter(adapter);
							
						}else {
							Toast.makeText(mContext, "没有更多数据了", 0).show();
						}
					}
				});
		
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
		position = 0 ;
		ll_detail.setFocusable(true);
		ll_detail.setFocusableInTouchMode(true);
		lv_detlis.setFocusable(false);
		// Reloads page 0 of the month currently shown. initData also resets position.
		initData(mContext, tv_month.getText().toString());
		// The refresh is reported as finished as soon as the request is sent, before its response
		// arrives.
		mPullToRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
		// The page is incremented before the request, so successive pull-ups ask for pages 1, 2, 3
		// and so on of the current month.
		position++;
		updateAllData(position);
		mPullToRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

}
