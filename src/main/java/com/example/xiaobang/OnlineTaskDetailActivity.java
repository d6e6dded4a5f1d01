/*
 * Shows the user's online-task home: a header with nickname, avatar and three earnings figures,
 * plus a task list filtered by one of four status tabs. initView selects status 1 and page 0, then
 * sends two POSTs to the same endpoint. getData sends the flag "show_home" and fills the header;
 * getListData sends "show_data" and fills the list. The tabs tv_proceed, tv_check, tv_pass and
 * tv_no_pass map to statuses 1 to 4, and a tap restyles them, stores the status in type_msg and
 * reloads the list. Both requests share the error, content and loading views, so whichever reply
 * arrives last decides which one is visible.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.adapter.OnlineTaskDetailAdapter;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.widget.CircleImageView;
import com.example.widget.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.OnlineTaskDetailBean;
import com.lin.utils.Bean.OnlineTaskListBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

public class OnlineTaskDetailActivity extends BaseActivity implements View.OnClickListener{
	private ImageView img_back;
	private CircleImageView civ_logo;
	private TextView tv_name,tv_level,tv_sign,tv_level_of_welfare,tv_low_level_exe,tv_high_level_exe,tv_low_level,tv_high_level,tv_exe,tv_all_money,tv_today_money,tv_check_money,
					 tv_proceed,tv_check,tv_pass,tv_no_pass;
	private ProgressBar pb_exe;
	private Intent mIntent;
	private MyListView lv_task;
	/**
	 * Marker drawn under the selected tab. A single instance is moved between the four tabs, so
	 * only one tab shows it at a time.
	 */
	private Drawable drawable;
	/**
	 * Status of the selected tab, from 1 to 4; getListData's callback hands it to the adapter.
	 */
	private int type_msg;
	/**
	 * Page number sent with each list request; nothing in this class changes it from 0.
	 */
	private int page;
	private Context mContext;
	//请求失败，不能加载数据
	private RelativeLayout view_error,rl_content,view_loading;
	private Button btn_jump;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		//设置Android状态栏的颜色
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);				
		tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
		setContentView(R.layout.activity_onlinetask_msg);
		initView();
	}
	
	private void initView() {
		type_msg = 1;
		page = 0;
		mContext = this;
		
		img_back=(ImageView) findViewById(R.id.img_back);
		civ_logo=(CircleImageView) findViewById(R.id.civ_logo);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_level=(TextView) findViewById(R.id.tv_level);
		tv_sign=(TextView) findViewById(R.id.tv_sign);
		tv_level_of_welfare=(TextView) findViewById(R.id.tv_level_of_welfare);
		tv_low_level_exe=(TextView) findViewById(R.id.tv_low_level_exe);
		tv_high_level_exe=(TextView) findViewById(R.id.tv_high_level_exe);
		tv_low_level=(TextView) findViewById(R.id.tv_low_level);
		tv_high_level=(TextView) findViewById(R.id.tv_high_level);
		tv_exe=(TextView) findViewById(R.id.tv_exe);
		pb_exe=(ProgressBar) findViewById(R.id.pb_exe);
		tv_all_money=(TextView) findViewById(R.id.tv_all_money);
		tv_today_money=(TextView) findViewById(R.id.tv_today_money);
		tv_check_money=(TextView) findViewById(R.id.tv_check_money);
		tv_proceed=(TextView) findViewById(R.id.tv_proceed);
		tv_check=(TextView) findViewById(R.id.tv_check);
		tv_pass=(TextView) findViewById(R.id.tv_pass);
		tv_no_pass=(TextView) findViewById(R.id.tv_no_pass);
		lv_task=(MyListView) findViewById(R.id.lv_task);
		
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		// Looked up inside the error view, so this is the retry button of that layout.
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		
		img_back.setOnClickListener(this);
		tv_sign.setOnClickListener(this);
		tv_level_of_welfare.setOnClickListener(this);
		// Tab 1 starts selected with blue text and the marker below it, matching type_msg = 1.
		tv_proceed.setTextColor(mContext.getResources().getColor(R.color.blue));
		drawable = getResources().getDrawable(R.drawable.curr_flag);
		// setCompoundDrawables draws nothing without bounds. The width is half the minimum, so a
		// 40 by 8 drawable is drawn 20 wide and 8 high.
		drawable.setBounds(0,0,drawable.getMinimumWidth()/2,drawable.getMinimumHeight());
		tv_proceed.setCompoundDrawables(null, null, null, drawable);
		tv_proceed.setOnClickListener(this);
		tv_check.setOnClickListener(this);
		tv_pass.setOnClickListener(this);
		tv_no_pass.setOnClickListener(this);
		
		getData();
		// The two requests run independently, and neither waits for the other.
		getListData(type_msg,page);
		
		
	}


	//获取列表数据
	public void getListData(int type,int page) {
		// Requests the rows for the given status and page. The callback builds the adapter from
		// the field type_msg, which equals type for every call here because each caller passes
		// type_msg.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "show_data");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("status", type+"");
		params.addBodyParameter("page", page+"");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/on.php", params,new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// Any successful reply hides the error and loading views and shows the content,
				// whether or not it contains rows.
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				String result = responseInfo.result.toString();
				Gson gson = new Gson();
				// Gson maps the reply onto OnlineTaskListBean, and its "date" list becomes the
				// adapter's rows.
				OnlineTaskListBean taskListBean = gson.fromJson(result, OnlineTaskListBean.class);
				List<OnlineTaskListBean.DateBean> date = taskListBean.getDate();
				// An empty list replaces the rows of the last tab too; only a reply without a list
				// leaves them.
				if (date != null) {//有数据
					// A new adapter replaces the old one on each reply, so rows are never merged
					// across tabs.
					OnlineTaskDetailAdapter adapter = new OnlineTaskDetailAdapter(date, type_msg, mContext);
					lv_task.setAdapter(adapter);
				}
				
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed list request hides the content even if the header request succeeded.
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}
		});

	}

	private void getData() {
		
		// Fetches the header data for the static uid from HomePageFragment.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "show_home");
		params.addBodyParameter("uid", HomePageFragment.uid);
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/on.php", params,new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				String result = responseInfo.result.toString();
				Gson gson = new Gson();
				OnlineTaskDetailBean taskDetailBean = gson.fromJson(result, OnlineTaskDetailBean.class);
				// A response without a body or without a "data" object leaves the header as it is.
				OnlineTaskDetailBean.DataBean date = taskDetailBean == null ? null : taskDetailBean.getData();
				if (date == null) {
					return;
				}
				// Each field is checked separately, so a null value keeps that view's current text
				// instead of clearing it.
				if(date.getNickname() != null){
					tv_name.setText(date.getNickname());
				}
				// The avatar path is relative, and Glide loads it from HttpUtil.imgUrl followed by
				// that path. An empty path keeps the current image.
				if (date.getPic() != null && !date.getPic().equals("")) {//头像
					Glide.with(mContext).load(HttpUtil.imgUrl+date.getPic()).into(civ_logo);
				}
				if (date.getWealth() != null) {//元宝总数
					tv_all_money.setText(date.getWealth());
				}
				if (date.getWealth_day() != null) {//今日收入
					tv_today_money.setText(date.getWealth_day());
				}
				if (date.getWealth_vade() != null) {//待审核收入
					tv_check_money.setText(date.getWealth_vade());
				}
				
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}
		});
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_jump:
			// Retry hides the error view and resends both requests with the current tab and page.
			view_error.setVisibility(View.INVISIBLE);
			getData();
			getListData(type_msg,page);
			break;
		case R.id.tv_check:
			// Status 2: this tab alone gets blue text and the marker, while the others revert to
			// dahei with no drawable, and then the list reloads. Every tab case follows this
			// pattern and sets type_msg before calling getListData.
			type_msg = 2;
			tv_proceed.setTextColor(mContext.getResources().getColor(R.color.dahei));
			tv_check.setTextColor(mContext.getResources().getColor(R.color.blue));
			tv_pass.setTextColor(mContext.getResources().getColor(R.color.dahei));
			tv_no_pass.setTextColor(mContext.getResources().getColor(R.color.dahei));
			
			tv_proceed.setCompoundDrawables(null, null, null, null);
			tv_check.setCompoundDrawables(null, null, null, drawable);
			tv_pass.setCompoundDrawables(null, null, null, null);
			tv_no_pass.setCompoundDrawables(null, null, null, null);
			getListData(type_msg,page);
			break;
		case R.id.tv_pass:
			// Status 3, following the same pattern as the case above.
			type_msg = 3;
			tv_proceed.setTextColor(mContext.getResources().getColor(R.color.dahei));
			tv_check.setTextColor(mContext.getResources().getColor(R.color.dahei));
			tv_pass.setTextColor(mContext.getResources().getColor(R.color.blue));
			tv_no_pass.setTextColor(mContext.getResources().getColor(R.color.dahei));
			
			tv_proceed.setCompoundDrawables(null, null, null, null);
			tv_check.setCompoundDrawables(null, null, null, null);
			tv_pass.setCompoundDrawables(null, null, null, drawable);
			tv_no_pass.setCompoundDrawables(null, null, null, null);
			getListData(type_msg,page);
			break;
		case R.id.tv_no_pass:
			// Status 4, following the same pattern.
			type_msg = 4;
			tv_proceed.setTextColor(mContext.getResources().getColor(R.color.dahei));
			tv_check.setTextColor(mContext.getResources().getColor(R.color.dahei));
			tv_pass.setTextColor(mContext.getResources().getColor(R.color.dahei));
			tv_no_pass.setTextColor(mContext.getResources().getColor(R.color.blue));
			
			tv_proceed.setCompoundDrawables(null, null, null, null);
			tv_check.setCompoundDrawables(null, null, null, null);
			tv_pass.setCompoundDrawables(null, null, null, null);
			tv_no_pass.setCompoundDrawables(null, null, null, drawable);
			getListData(type_msg,page);
			break;
		case R.id.tv_proceed:
			// Status 1 restores the selection that initView sets at start.
			type_msg = 1;
			tv_proceed.setTextColor(mContext.getResources().getColor(R.color.blue));
			tv_check.setTextColor(mContext.getResources().getColor(R.color.dahei));
			tv_pass.setTextColor(mContext.getResources().getColor(R.color.dahei));
			tv_no_pass.setTextColor(mContext.getResources().getColor(R.color.dahei));
			
			tv_proceed.setCompoundDrawables(null, null, null, drawable);
			tv_check.setCompoundDrawables(null, null, null, null);
			tv_pass.setCompoundDrawables(null, null, null, null);
			tv_no_pass.setCompoundDrawables(null, null, null, null);
			getListData(type_msg,page);
			break;

		default:
			break;
		}
		
	}

}
