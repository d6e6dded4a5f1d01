/*
 * Shows a paged, pull-to-refresh list of the user's task records, filtered by one of four tabs and
 * backed by a local database table used as a cache. A tab click restyles the headers and sets
 * FLAG, then onRefresh requests page 0 through HttpUtil with this fragment as the listener, and
 * onLoadMore requests the next page. Results come back through downloadOkOff, which replaces or
 * appends all_list depending on isPull and rewrites the DownloadTaskOff table when the network is
 * connected. downloadError falls back to that table, and a "com.baoming" broadcast re-runs
 * initView, which rebuilds the list and reloads it.
 */
package com.example.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.DownLoadTaskOffAdapter;
import com.example.interfaces.MyDownLoadTaskListener;
import com.example.model.DownLoadTaskOn;
import com.example.model.DownloadTaskOff;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullToRefreshLayout.OnRefreshListener;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.FindPracticeActivity;
import com.example.xiaobang.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class TaskPracticeFragment extends BaseFragment implements OnClickListener,MyDownLoadTaskListener,OnRefreshListener{
	private View contextView;
	private TextView txt_one,txt_two,txt_three,txt_four;
	private TextView xian1,xian2,xian3,xian4;
	private LinearLayout rela1,rela2,rela3,rela4;
	private PullableListView list_task;
	private ImageView img_dicont;
	private TextView txt_tishi;
	private DbUtils dbUtils;
	private ArrayList<DownloadTaskOff> all_list;
	private DownLoadTaskOffAdapter taskOffAdapter;
	private PullToRefreshLayout ptrl;//下拉刷新
	private Button btn_jump,btn_jump1;
	private RelativeLayout rl_content;
	/**
	 * True means the next result replaces the shown rows and false means it is appended; onRefresh
	 * and onLoadMore set it before each request, and both callbacks read it.
	 */
	private boolean isPull = true;
	private RelativeLayout view_error;
	private RelativeLayout view_loading;
	/**
	 * Zero-based page index sent as a string with each request; for example, after a refresh and
	 * two load-mores it is 2, and if the second load-more fails it goes back to 1.
	 */
	private int postion;
	private musicReceiver mReceiver;
	
	/**
	 * These four keys are sent as the request filter, and they match the strings DownLoadNull
	 * compares to choose its empty-screen message.
	 */
	private String HOME = "home";
	private String ING = "ing";
	private String AGREE = "agree";
	private String Fail = "fail";
	/**
	 * Starts on the first tab, so the initial load in initView asks for "home".
	 */
	private String FLAG = HOME;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate, so dbUtils exists before onCreateView's first load, which may reach
		// downloadError and read the cache.
		ininDateBase();
	}
	//初始化数据库
	private void ininDateBase() {
		// Opens the "xiaobang" database at version 1 and makes sure both task tables exist; a
		// DbException is only printed.
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
		config.setDbName("xiaobang");
		config.setDbVersion(1);
		dbUtils = DbUtils.create(config);
		try {
			dbUtils.createTableIfNotExist(DownLoadTaskOn.class);
			dbUtils.createTableIfNotExist(DownloadTaskOff.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.connected_task, container, false);
		initView(contextView);
		
		// The receiver is registered on the host activity, so any broadcast with action
		// "com.baoming" reaches musicReceiver while it stays registered.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.baoming");
		mReceiver = new musicReceiver();
		getActivity().registerReceiver(mReceiver, mFilter);
		return contextView;
	}
	
	private void initView(View contextView) {
		txt_one = (TextView) contextView.findViewById(R.id.txt_one);
		txt_two = (TextView) contextView.findViewById(R.id.txt_two);
		txt_three = (TextView) contextView.findViewById(R.id.txt_three);
		txt_four = (TextView) contextView.findViewById(R.id.txt_four);
		
		xian1 = (TextView) contextView.findViewById(R.id.xian1);
		xian2 = (TextView) contextView.findViewById(R.id.xian2);
		xian3 = (TextView) contextView.findViewById(R.id.xian3);
		xian4 = (TextView) contextView.findViewById(R.id.xian4);
		
		rela1 = (LinearLayout) contextView.findViewById(R.id.rela1);
		rela2 = (LinearLayout) contextView.findViewById(R.id.rela2);
		rela3 = (LinearLayout) contextView.findViewById(R.id.rela3);
		rela4 = (LinearLayout) contextView.findViewById(R.id.rela4);
		
		list_task = (PullableListView)contextView.findViewById(R.id.list_task);
		img_dicont = (ImageView)contextView.findViewById(R.id.img_dicont);
		txt_tishi = (TextView) contextView.findViewById(R.id.txt_tishi);
		
		ptrl = ((PullToRefreshLayout) contextView.findViewById(R.id.refresh_view));
		btn_jump1 = (Button) contextView.findViewById(R.id.btn_jump1);
		
		rl_content = (RelativeLayout) contextView.findViewById(R.id.rl_content);
		//数据加载失败
		view_error = (RelativeLayout) contextView.findViewById(R.id.view_error);
		//loading界面
		view_loading = (RelativeLayout) contextView.findViewById(R.id.view_loading);
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		
		// A fresh list and adapter are created on each call, so re-running initView drops the rows
		// already shown and starts again from page 0.
		all_list = new ArrayList<DownloadTaskOff>();
		taskOffAdapter = new DownLoadTaskOffAdapter(all_list, getActivity());
		list_task.setAdapter(taskOffAdapter);
		
		rela1.setOnClickListener(this);
		rela2.setOnClickListener(this);
		rela3.setOnClickListener(this);
		rela4.setOnClickListener(this);
		btn_jump1.setOnClickListener(this);
		ptrl.setOnRefreshListener(this);
		//默认加载
		onRefresh(null);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}
	@Override
	public void onClick(View v) {
		// Each tab branch restyles the headers and sets FLAG before the shared onRefresh below, so
		// that request already carries the new filter.
		switch (v.getId()) {
		case R.id.rela1:
			changeOne();
			FLAG = HOME;
			break;
		case R.id.rela2:
			changeTwo();
			FLAG = ING;
			break;
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			onRefresh(null);
			break;
		case R.id.rela3:
			changeThree();
			FLAG = AGREE;
			break;
		case R.id.rela4:
			changeFour();
			FLAG = Fail;
			break;
		}
		// Runs after every click routed here, whatever the switch matched.
		onRefresh(null);
	}
	
	/**
	 * Re-runs initView on contextView, so the list is rebuilt and reloaded with the current FLAG.
	 */
	public class musicReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.baoming")){
				initView(contextView);
			}
		}
	}

	@Override
	public void downloadOkOn(ArrayList<DownLoadTaskOn> list , String data) {
	}
	@Override
	public void downloadOkOff(ArrayList<DownloadTaskOff> list , String data) {
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		// An empty or null result clears the rows on a refresh but leaves them unchanged on a
		// load-more.
		if(list == null || list.isEmpty()){
			if(isPull){
				all_list.clear();
				taskOffAdapter.notifyDataSetChanged();
			}
		}else{
			// The whole table is replaced with this page, so the cache holds only the most recent
			// non-empty page received while connected, even when that page came from a load-more.
			if(EaseCommonUtils.isNetWorkConnected(getContext())){
				//保存数据库
				try {
					dbUtils.deleteAll(DownloadTaskOff.class);
					dbUtils.saveAll(list);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			//有数据 加载成功
			DownLoadOk();
			if(isPull){
				all_list.clear();
				all_list.addAll(list);
				taskOffAdapter.notifyDataSetChanged();
			}else{
				all_list.addAll(list);
				taskOffAdapter.notifyDataSetChanged();
			}
		}
		// Checked after both branches, so a refresh that returns nothing, or a load-more onto an
		// empty list, shows the empty screen for the tab key in data.
		if(all_list.isEmpty()){
			//空界面
			DownLoadNull(data);
		}
		// Reported as SUCCEED for empty results as well.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
	//连接失败
	@Override
	public void downloadError(String errorinfo,int select) {
		// When the cache read succeeds, the downloadOkOff call below sets these two views back to
		// hidden error and visible content.
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
		// Stays true only if reading the cache throws.
		boolean isOkNull = true;
		// A failed load-more rolls the page back and keeps the rows already shown.
		if (!isPull) {
			postion--;
		}
		try {
			// Only a failed refresh shows the cache.
			ArrayList<DownloadTaskOff> list = isPull ? (ArrayList<DownloadTaskOff>) dbUtils.findAll(DownloadTaskOff.class) : null;
			// "home" is passed whatever tab is selected, so an empty cache shows the home text. On
			// a load-more the list is null, so the rows already shown are kept.
			downloadOkOff(list, "home");
			isOkNull = false;
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Only reached when the cache could not be read: shows the "lose" image and hides the
		// list.
		if(isOkNull){
			if(img_dicont != null){
				img_dicont.setImageResource(R.drawable.lose);
				img_dicont.setVisibility(View.VISIBLE);
			}
			if(list_task != null){
				list_task.setVisibility(View.INVISIBLE);
			}
		}
		// Shown for every failure, including when cached rows are displayed.
		ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 1000);
	}
	@Override
	public void updateAllData() {
		
	}
	///加载成功
	private void DownLoadOk() {
		if(img_dicont != null){
			img_dicont.setVisibility(View.INVISIBLE);
		}
		if(txt_tishi != null ){
			txt_tishi.setVisibility(View.INVISIBLE);
		}
		if(btn_jump1 != null){
			btn_jump1.setVisibility(View.INVISIBLE);
		}
		if(list_task != null){
			list_task.setVisibility(View.VISIBLE);
		}
	}
	//无数据时显示空界面
	private void DownLoadNull(String select) {
		if(list_task != null){
			list_task.setVisibility(View.INVISIBLE);
		}
		if(select.equals("home")){
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("兼职空空，点击这里开始做兼职吧~");
		}
		if(select.equals("ing")){
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有报名任何兼职");
		}
		if(select.equals("agree")){
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有已通过的兼职");
		}
		if(select.equals("fail")){
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有未通过的兼职");
		}
		
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
		btn_jump1.setVisibility(View.VISIBLE);
		
		btn_jump1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent loginSucessIntent = new Intent(getContext(), FindPracticeActivity.class);
				loginSucessIntent.putExtra("city", HomePageFragment.address);
				startActivity(loginSucessIntent);
			}
		});
	}
	
	/**
	 * Each changeX method highlights one tab: it shows that tab's underline, colours its title
	 * blue and sets the other three to dahei.
	 */
	private void changeOne() {
		xian1.setVisibility(View.VISIBLE);
		xian2.setVisibility(View.INVISIBLE);
		xian3.setVisibility(View.INVISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.blue));
		txt_two.setTextColor(getResources().getColor(R.color.dahei));
		txt_three.setTextColor(getResources().getColor(R.color.dahei));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
	}

	private void changeTwo() {
		xian1.setVisibility(View.INVISIBLE);
		xian2.setVisibility(View.VISIBLE);
		xian3.setVisibility(View.INVISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.dahei));
		txt_two.setTextColor(getResources().getColor(R.color.blue));
		txt_three.setTextColor(getResources().getColor(R.color.dahei));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
	}
	
	private void changeThree() {
		xian1.setVisibility(View.INVISIBLE);
		xian2.setVisibility(View.INVISIBLE);
		xian3.setVisibility(View.VISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.dahei));
		txt_two.setTextColor(getResources().getColor(R.color.dahei));
		txt_three.setTextColor(getResources().getColor(R.color.blue));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
	}
	private void changeFour() {
		xian1.setVisibility(View.INVISIBLE);
		xian2.setVisibility(View.INVISIBLE);
		xian3.setVisibility(View.INVISIBLE);
		xian4.setVisibility(View.VISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.dahei));
		txt_two.setTextColor(getResources().getColor(R.color.dahei));
		txt_three.setTextColor(getResources().getColor(R.color.dahei));
		txt_four.setTextColor(getResources().getColor(R.color.blue));
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resets the page counter, which each request sends as its page.
		postion = 0;
		// Makes downloadOkOff replace all_list rather than append to it.
		isPull = true;
		HttpUtil.getDataForSxDownLoadTask(HomePageFragment.uid,FLAG,getActivity(),OnlineTaskFragment.ios,"2",postion + "",view_loading,this);
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isPull = false;
		// The request asks for the next page, and isPull false makes the result be appended.
		postion++;
		HttpUtil.getDataForSxDownLoadTask(HomePageFragment.uid,FLAG,getActivity(),OnlineTaskFragment.ios,"2",postion + "",view_loading,this);
	}

}
