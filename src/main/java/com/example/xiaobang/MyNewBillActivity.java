/*
 * Shows the user's bill list and opens detail screens from it. onCreate builds labels for the
 * current month and the four months before it, binds the views, then POSTs to the bag endpoint.
 * The three lists in the parsed BillBean fill a sticky-header list; otherwise an error or empty
 * state is shown. list_month, list_months and list_year are filled in the same order, so index i
 * in each refers to the same month. The month popup and onClick rely on that shared indexing, and
 * showPopUp must run before showPopuWindow because it creates popupWindow.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.MyStickListAdapter;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.BillBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyNewBillActivity extends BaseActivity implements View.OnClickListener, StickyListHeadersListView.OnHeaderClickListener, AdapterView.OnItemClickListener{

	private StickyListHeadersListView slhlv_bill;
	private ImageView iv_back;
	private Button btn_menu;
	private Intent mIntent;
	private Context mContext;
	private PopupWindow popupWindow;
	private View bg;
	private DbUtils dbUtils;
	/**
	 * years and months hold the "yyyy" and "MM" parts of the current date string produced in
	 * onCreate.
	 */
	private String years,months;
	private String str_months;
	/**
	 * month and year start at the current month and are stepped back by onCreate's loop, so
	 * afterwards they hold the oldest of the five months.
	 */
	private int  month, year;
	/**
	 * Display labels in the form year年month月, index 0 being the current month, used as popup entry
	 * texts.
	 */
	private ArrayList<String> list_month;
	/**
	 * Year of each entry at the same index as list_month, used to build the "year-MM" detail
	 * extra.
	 */
	private ArrayList<Integer> list_year;
	/**
	 * Two-digit month strings at the same indices, e.g. "03" for March, paired with list_year in
	 * the extra.
	 */
	private ArrayList<String> list_months;
	private RelativeLayout rl_content,view_error;
	private RelativeLayout view_loading;//正在加载的view
	private Button btn_jump;//失败后重新加载
	/**
	 * Taken when the activity is created; the success callback measures the load time from it.
	 */
	private long strattime;
	private ImageView img_dicont;//底图
	private TextView txt_tishi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Activity去除顶部栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before content is set, so it runs before super.onCreate
		// and setContentView.
		super.onCreate(savedInstanceState);
		//生成一个状态栏对象
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		//打开状态栏有关设置
		tintManager.setStatusBarTintEnabled(true);
		//给状态栏设置颜色
		tintManager.setStatusBarTintResource(R.color.white);// 设置默认状态栏颜色
		setContentView(R.layout.activity_new_bill);
		mContext = this;
		strattime=System.currentTimeMillis();
		list_month=new ArrayList<String>();
		list_year = new ArrayList<Integer>();
		list_months = new ArrayList<String>();
		//取当前年月，生成最近五个月的列表
		long times =System.currentTimeMillis();
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(times);
        str_months = sfd.format(date);
        String[] time = str_months.split("-");
        years = time[0];
        months = time[1];
        month=Integer.parseInt(months);
        year=Integer.parseInt(years);
        String time_first=year+"年"+month+"月";
        list_month.add(time_first);
        // Zero-padding keeps every list_months entry two digits, matching the "MM" form of the
        // formatted date.
        if(month<10){
            list_months.add("0"+month);
        }else if(month>=10){
            list_months.add(""+month);
        }
        list_year.add(year);
        // Four passes each step back one month, giving five entries; e.g. month 2 of year Y yields
        // Y年2月, Y年1月, (Y-1)年12月, (Y-1)年11月, (Y-1)年10月.
        for(int i=0;i<4;i++){
        	// month-1<=0 only when month is 1, so January wraps to December of the previous year.
        	if(month-1<=0){
        		month=12;
        		year=year-1;
        		String time1=year+"年"+month+"月";
        		list_month.add(time1);
        		if(month<10){
                    list_months.add("0"+month);
                }else if(month>=10){
                    list_months.add(""+month);
                }
        		list_year.add(year);
        	}else if(month-1>0){
        		month=month-1;
        		String time1=year+"年"+month+"月";
        		list_month.add(time1);
        		if(month<10){
                    list_months.add("0"+month);
                }else if(month>=10){
                    list_months.add(""+month);
                }
        		list_year.add(year);
        	}
        }
		// initView has to come before initData, since the request callbacks show and hide the
		// views it looks up.
		initView(mContext);
		initData();
	}
	/**
	 * method:xUtils初始化数据库
	 */
	private void ininDateBase(){
		// Opens the database named xiaobang at version 1 and makes sure the BillBean table exists;
		// a DbException is only printed.
		DbUtils.DaoConfig config=new DbUtils.DaoConfig(this);
		config.setDbName("xiaobang");
		//数据库版本号
		config.setDbVersion(1);
		dbUtils=DbUtils.create(config);
		try {
			dbUtils.createTableIfNotExist(BillBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * method:发送请求
	 */
	private void initData(){
		//创建xUtils对象
		HttpUtils httpUtils=new HttpUtils();
		//请求参数
		RequestParams params=new RequestParams();
		// The server gets flag new_home and the uid currently held in HomePageFragment.
		params.addBodyParameter("flag", "new_home");
		params.addBodyParameter("uid", HomePageFragment.uid);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bag.php", params,new RequestCallBack<Object>() {

			// On a failed request the error view replaces the content area.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				//网络请求失败view才显示
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);//正在加载界面消失
				//解析数据初始化
				String result=arg0.result==null?"":arg0.result.toString();
				Gson gson = new Gson();
				BillBean bean;
				try {
					bean= gson.fromJson(result, BillBean.class);
				} catch (JsonParseException e) {
					bean=null;
				}
				if(bean==null){
					//返回内容无法解析，按请求失败处理
					view_error.setVisibility(View.VISIBLE);
					rl_content.setVisibility(View.GONE);
					return;
				}
				// Any one non-empty list counts as data; only when all three are null or empty is
				// the empty state shown.
				if((bean.list!=null&&bean.list.size()>0) || (bean.list1!=null&&bean.list1.size()>0 )|| (bean.list2!=null&&bean.list2.size()>0)){
					//说明服务器返回了数据
					//取消空状态、显示列表
					DownLoadOk();
					//把三个列表交给适配器，在适配器里面解析值
					MyStickListAdapter adapert = new MyStickListAdapter(
							bean.list, bean.list1, bean.list2,
							MyNewBillActivity.this.getApplicationContext());
							slhlv_bill.setAdapter(adapert);
							// The background thread waits the load time plus 1000 ms before
							// posting to the UI thread, e.g. a 300 ms load waits 1300 ms.
							long end=System.currentTimeMillis();
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
										Thread.sleep(end-strattime+1000);
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
											}
										});
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
				}else{
					//说明服务器没有返回数据
					DownLoadNull();
				}
			}
		});
	};
	/**
	 * method:初始化控件
	 */
	private void initView(Context mContext) {
		iv_back = (ImageView) findViewById(R.id.img_back);
		btn_menu = (Button) findViewById(R.id.btn_menu);
		slhlv_bill = (StickyListHeadersListView) findViewById(R.id.slhlv_bill);
		rl_content=(RelativeLayout) findViewById(R.id.rl_content);
		view_error=(RelativeLayout) findViewById(R.id.view_error);
		view_loading=(RelativeLayout) findViewById(R.id.view_loading);
		btn_jump=(Button) findViewById(R.id.btn_jump);
		img_dicont=(ImageView) findViewById(R.id.img_dicont);
		txt_tishi=(TextView) findViewById(R.id.txt_tishi);
		
		// This activity is the click handler for these controls and for the popup's month entries.
		btn_jump.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_menu.setOnClickListener(this);
		slhlv_bill.setOnHeaderClickListener(this);
		slhlv_bill.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
			case R.id.btn_jump:
			// Retry hides the error view and sends the same request again.
			view_error.setVisibility(View.INVISIBLE);
			initData();
			break;
		case R.id.btn_menu:
			// Each menu tap builds a new popup and then shows it under the menu button.
			showPopUp();
			showPopuWindow(btn_menu);
			break;
			case R.id.tv_month1:
			mIntent = new Intent(getApplicationContext(), MyNewBillDetail.class);
			// Index 0 is the current month; the extra reads year-MM, e.g. year Y with month 3
			// gives "Y-03".
			mIntent.putExtra("month", list_year.get(0)+"-"+list_months.get(0));
			startActivity(mIntent);
			popupWindow.dismiss();
			break;
			case R.id.tv_month2:
			mIntent = new Intent(getApplicationContext(), MyNewBillDetail.class);
			mIntent.putExtra("month", list_year.get(1)+"-"+list_months.get(1));
			startActivity(mIntent);
			popupWindow.dismiss();
			break;
			case R.id.tv_month3:
			mIntent = new Intent(getApplicationContext(), MyNewBillDetail.class);
			mIntent.putExtra("month", list_year.get(2)+"-"+list_months.get(2));
			startActivity(mIntent);
			popupWindow.dismiss();
			break;
			case R.id.tv_month4:
			mIntent = new Intent(getApplicationContext(), MyNewBillDetail.class);
			mIntent.putExtra("month", list_year.get(3)+"-"+list_months.get(3));
			startActivity(mIntent);
			popupWindow.dismiss();
			break;
			case R.id.tv_month5:
			mIntent = new Intent(getApplicationContext(), MyNewBillDetail.class);
			mIntent.putExtra("month", list_year.get(4)+"-"+list_months.get(4));
			startActivity(mIntent);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		// The header's displayed month text is passed on unchanged as the "month" extra.
		TextView tv_month = (TextView) header .findViewById(R.id.tv_months_bill);
		String month = (String) tv_month.getText();
		mIntent = new Intent(getApplicationContext(), MyNewBillDetail.class);
		mIntent.putExtra("month", month);
		startActivity(mIntent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//获取具体条目的id值
		TextView tv_id = (TextView) view .findViewById(R.id.tv_id_bill_listitem);
		String Id=(String) tv_id.getText();
		mIntent = new Intent(this, MyBillDetailDanhao.class);
		mIntent.putExtra("id", Id);
		startActivity(mIntent);
	}

	/**
	 * 创建月份选择弹窗
	 */
	private void showPopUp() {
		// Inflated without a parent, so the popup's WRAP_CONTENT sizes decide its dimensions.
		bg = LayoutInflater.from(this).inflate(R.layout.bill_pop_other, null);
		popupWindow = new PopupWindow(bg,LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that, together with outside touchability, taps outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		TextView tv_month1=(TextView) bg.findViewById(R.id.tv_month1);
		TextView tv_month2=(TextView) bg.findViewById(R.id.tv_month2);
		TextView tv_month3=(TextView) bg.findViewById(R.id.tv_month3);
		TextView tv_month4=(TextView) bg.findViewById(R.id.tv_month4);
		TextView tv_month5=(TextView) bg.findViewById(R.id.tv_month5);

		// Entry labels come from list_month at the same indices onClick uses for list_year and
		// list_months.
		tv_month1.setText(list_month.get(0));
		tv_month2.setText(list_month.get(1));
		tv_month3.setText(list_month.get(2));
		tv_month4.setText(list_month.get(3));
		tv_month5.setText(list_month.get(4));
		
		tv_month1.setOnClickListener(this);
		tv_month2.setOnClickListener(this);
		tv_month3.setOnClickListener(this);
		tv_month4.setOnClickListener(this);
		tv_month5.setOnClickListener(this);
		
	}

	
	/**
	 * method:显示具体数据界面，隐藏空状态界面
	 */
	private void DownLoadOk(){
		// Each view is null-checked before its visibility changes.
		if(slhlv_bill!=null){
			slhlv_bill.setVisibility(View.VISIBLE);
		}
		if(txt_tishi!=null){
			txt_tishi.setVisibility(View.INVISIBLE);
		}
		if(img_dicont!=null){
			img_dicont.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * method:显示空状态界面，隐藏数据界面，
	 */
	private void DownLoadNull(){
		if(slhlv_bill!=null){
			slhlv_bill.setVisibility(View.INVISIBLE);
		}
		// Unlike slhlv_bill, these views are not null-checked, so initView must have run first.
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示pop window
	 * 
	 * @param v
	 */
	private void showPopuWindow(View v){
		popupWindow.setFocusable(true);
		// The popup opens below the anchor, shifted 50 pixels to the left.
		popupWindow.showAsDropDown(v, -50, 0);
		popupWindow.update();
	}
}
