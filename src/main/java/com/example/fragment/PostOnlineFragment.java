/*
 * Shows the user's posted online tasks in a pull-to-refresh list filtered by one of five tabs,
 * requesting pages through HttpUtil and getting results back through the FabuOkOn and
 * downloadError callbacks. FLAG holds the chosen filter, postion the page index and isPull whether
 * the next result replaces the list or is appended to it; the callbacks read all three, so they
 * are set before each request. Non-empty results received while the network is connected overwrite
 * the FabuToakOn table of a local xUtils database, and downloadError reads that table back to fill
 * the list. A "com.halou" broadcast, registered in onCreate and unregistered in onDestroy,
 * rebuilds the view and fetches the first page again.
 */
package com.example.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.FabuTaskOnAdapter;
import com.example.interfaces.MyFaBuTaskListener;
import com.example.model.FabuTaskOff_off;
import com.example.model.FabuToakOn;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class PostOnlineFragment extends BaseFragment implements
		View.OnClickListener, MyFaBuTaskListener,
        PullToRefreshLayout.OnRefreshListener {
	/**
	 * Set from all_num and pwd on every FabuOkOn call; a failed load goes through FabuOkOn with 0
	 * and null, so on_num becomes 0 and pwds null.
	 */
	public static int on_num;
	public static String pwds;
	private TextView txt_one,txt_two,txt_three,txt_four,txt_five;
	private TextView xian1,xian2,xian3,xian4,xian5;
	private PullableListView list_task;
	private RelativeLayout rl_content;
	private RelativeLayout view_error;
	private LinearLayout rela1,rela2,rela3,rela4,rela5;
	private RelativeLayout  view_loading;
	private Button btn_jump;
	private  ImageView img_dicont
	 ; private  TextView txt_tishi;
	 private PullToRefreshLayout ptrl;
	 private DbUtils				dbUtils;
	 private  ArrayList<FabuToakOn> all_list;
	 private FabuTaskOnAdapter onAdapter;
	 private View contextView;
	 /**
	  * Filter values sent to HttpUtil; DownLoadNull compares its type argument against the same
	  * literal strings to pick the empty-state text.
	  */
	 private String ALL="all",VADE = "vade",UP = "up",DOWN = "down",TEAM = "team";
	 private String FLAG = ALL;														// 切换标记
	 private musicReceiver mReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database is opened here, before onCreateView starts the first request, because both
		// callbacks use dbUtils.
		ininDateBase();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.halou");
		mReceiver = new musicReceiver();
		getActivity().registerReceiver(mReceiver, mFilter);
	}
	
	/**
	 * A DbException from table creation is only printed; dbUtils is still assigned and used by the
	 * callbacks.
	 */
	private void ininDateBase() {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
		config.setDbName("xiaobang");
		config.setDbVersion(1);
		dbUtils = DbUtils.create(config);
		try {
			dbUtils.createTableIfNotExist(FabuToakOn.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contextView = inflater
				.inflate(R.layout.post_online_task, container, false);
		initView(contextView);
		return contextView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Zero-based page index sent as a string. Example: after pages 0 and 1 have loaded, load-more
	 * sends "2"; if that fails, downloadError sets it back to 1, so the next load-more asks for
	 * "2" again.
	 */
	private int postion;
	/**
	 * 初始化界面布局
	 * 
	 * @param contextView
	 */
	private void initView(View contextView) {
		txt_one = (TextView) contextView.findViewById(R.id.txt_one);
		txt_two= (TextView) contextView.findViewById(R.id.txt_two);
		txt_three = (TextView) contextView.findViewById(R.id.txt_three);
		txt_four= (TextView) contextView.findViewById(R.id.txt_four);
		txt_five= (TextView) contextView.findViewById(R.id.txt_five);
		
		xian1 = (TextView) contextView.findViewById(R.id.xian1);
		xian2 = (TextView) contextView.findViewById(R.id.xian2);
		xian3 = (TextView) contextView.findViewById(R.id.xian3);
		xian4 = (TextView) contextView.findViewById(R.id.xian4);
		xian5 = (TextView) contextView.findViewById(R.id.xian5);
		
		 rela1 = (LinearLayout) contextView. findViewById(R.id.rela1);
		 rela2 = (LinearLayout) contextView. findViewById(R.id.rela2);
		 rela3 = (LinearLayout) contextView. findViewById(R.id.rela3);
		 rela4 = (LinearLayout) contextView. findViewById(R.id.rela4);
		 rela5 = (LinearLayout) contextView. findViewById(R.id.rela5);
		 ptrl = ((PullToRefreshLayout) contextView. findViewById(R.id.refresh_view));
		list_task  = (PullableListView) contextView.findViewById(R.id.list_task);
	     img_dicont = (ImageView) contextView.findViewById(R.id.img_dicont);
		txt_tishi  = (TextView) contextView.findViewById(R.id.txt_tishi);
		rl_content = (RelativeLayout) contextView.findViewById(R.id.rl_content);
		view_error = (RelativeLayout) contextView.findViewById(R.id.view_error);
		view_loading = (RelativeLayout) contextView.findViewById(R.id.view_loading);
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		rela1.setOnClickListener(this);
		rela2.setOnClickListener(this);
		rela3.setOnClickListener(this);
		rela4.setOnClickListener(this);
		rela5.setOnClickListener(this);
		ptrl.setOnRefreshListener(this);
		// initView also runs from the broadcast receiver, so each call builds a fresh list and
		// adapter, drops the rows shown before, and then requests page postion.
		all_list = new ArrayList<FabuToakOn>();
		onAdapter = new FabuTaskOnAdapter(getActivity(), all_list);
		list_task.setAdapter(onAdapter);
		// The ALL filter passes "date1" as the fourth argument and every other filter passes
		// "date"; onRefresh and onLoadMore repeat the same choice.
		if (FLAG.equals(ALL)) {
			HttpUtil.getDataForFabuOnTask(HomePageFragment.uid, FLAG, getActivity(),
					                        "date1", OnlineTaskFragment.ios, ""+postion, view_loading, this);
		}else {
			HttpUtil.getDataForFabuOnTask(HomePageFragment.uid, FLAG, getActivity(),
                    "date", OnlineTaskFragment.ios, ""+postion, view_loading, this);
		}
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab case highlights its tab and sets FLAG; the onRefresh call after the switch then
		// loads page 0 for the new filter. Any other id also reaches that call.
		switch (v.getId()) {
		case R.id.rela1:
			changeOne();
			FLAG = ALL;
			break;
		case R.id.rela2:
			changeTwo();
			FLAG = VADE;
			break;
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			onRefresh(null);
			break;
		case R.id.rela3:
			changeFour();
			FLAG = UP;
			break;
		case R.id.rela4:
			changeFive();
			FLAG = DOWN;
			break;
		case R.id.rela5:
			changeThree();
			FLAG = TEAM;
			break;
		default:
			break;
		}
		// onRefresh never reads its parameter, so null is accepted here.
		onRefresh(null);
	}

	@Override
	public void FabuOkOn(ArrayList<FabuToakOn> list, String type, int all_num,String pwd) {
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
        on_num = all_num;
        pwds = pwd;
		// The cache is overwritten only by a non-empty page. During load-more that means it keeps
		// just the last page: after page 0 with 10 rows and page 1 with 3 rows, the table holds
		// the 3 rows.
		if (list != null && !list.isEmpty()) {
			// If a connection is reported, even the cached rows passed in from downloadError are
			// deleted and saved again.
			if (EaseCommonUtils.isNetWorkConnected(getContext())) {
				 try {
					dbUtils.deleteAll(FabuToakOn.class);
					 dbUtils.saveAll(list);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			DownLoadOk();
			// A refresh replaces the shown rows; a load-more appends to them.
			if (isPull) {
				all_list.clear();
				all_list.addAll(list);
				onAdapter.notifyDataSetChanged();
			}else {
				all_list.addAll(list);
				onAdapter.notifyDataSetChanged();
			}
		} else {
			// An empty refresh clears the list, while an empty load-more keeps the rows already
			// shown.
			if (isPull) {
				all_list.clear();
				onAdapter.notifyDataSetChanged();
			}
		}
		// The empty state depends on the whole list, not the page, so an empty load-more after
		// earlier rows does not show it.
		if (all_list.isEmpty()) {
			DownLoadNull(type);
		}
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void downloadError(String errorinfo,int select) {
		// When the cache read succeeds, FabuOkOn right away hides view_error again and shows
		// rl_content, so this error view stays up only if findAll throws.
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
		boolean isOkNull = true;
		if (!isPull) {
			postion--;
		}
		 try {
			// On a refresh the cached rows are passed to FabuOkOn with type "all". A failed
			// load-more passes no rows, so the rows already shown stay as they are.
			ArrayList<FabuToakOn> list = (ArrayList<FabuToakOn>) dbUtils.findAll(FabuToakOn.class);
			// FabuOkOn treats a null result like an empty list. Because type is always "all" here,
			// an empty cache on refresh shows the all-tab empty text whatever FLAG is.
			FabuOkOn(isPull ? list : new ArrayList<FabuToakOn>(), "all", 0,null);
			isOkNull =false;
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Reached only when findAll threw: a lost-connection image replaces the list.
		if (isOkNull) {
			if (img_dicont != null) {
				img_dicont.setImageResource(R.drawable.lose);
				img_dicont.setVisibility(View.VISIBLE);
			}
			if (list_task != null) {
				list_task.setVisibility(View.INVISIBLE);
			} 
		} 
		// Runs on both paths, so the pull indicator stops even when the cache read threw.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 1000);
	}
	
	
	@Override
	public void FabuOkOff(ArrayList<FabuTaskOff_off> list, String type,int all_num) {

	}

	/**
	 * 有数据
	 */
	private void DownLoadOk() {
		if (list_task != null) {
			list_task.setVisibility(View.VISIBLE);
		}
		if (img_dicont != null) {
			img_dicont.setVisibility(View.INVISIBLE);
		}
		if (txt_tishi != null) {
			txt_tishi.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 无数据
	 */
	private void DownLoadNull(String type) {
		if (list_task != null) {
			list_task.setVisibility(View.INVISIBLE);
		}
		if (type.equals("all")) {
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("任务空空，点击这里开始发布任务吧~");
		}
		if (type.equals("vade")) {
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有待审核的任务");
		}
		if (type.equals("team")) {
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有排队中的任务");
		}
		if (type.equals("up")) {
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有上线中的任务");
		}
		if (type.equals("down")) {
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有已下线的任务");
		}
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}
	


	/**
	 * 切换
	 */
	private void changeOne() {
		xian1.setVisibility(View.VISIBLE);
		xian2.setVisibility(View.INVISIBLE);
		xian3.setVisibility(View.INVISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		xian5.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.blue));
		txt_two.setTextColor(getResources().getColor(R.color.dahei));
		txt_three.setTextColor(getResources().getColor(R.color.dahei));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
		txt_five.setTextColor(getResources().getColor(R.color.dahei));
	}

	private void changeTwo() {
		xian1.setVisibility(View.INVISIBLE);
		xian2.setVisibility(View.VISIBLE);
		xian3.setVisibility(View.INVISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		xian5.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.dahei));
		txt_two.setTextColor(getResources().getColor(R.color.blue));
		txt_three.setTextColor(getResources().getColor(R.color.dahei));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
		txt_five.setTextColor(getResources().getColor(R.color.dahei));
	}
	
	/**
	 * Highlights the fifth indicator and label, so it serves rela5; changeFour highlights the
	 * third for rela3 and changeFive the fourth for rela4.
	 */
	private void changeThree() {
		xian1.setVisibility(View.INVISIBLE);
		xian2.setVisibility(View.INVISIBLE);
		xian5.setVisibility(View.VISIBLE);
		xian3.setVisibility(View.INVISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.dahei));
		txt_two.setTextColor(getResources().getColor(R.color.dahei));
		txt_three.setTextColor(getResources().getColor(R.color.dahei));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
		txt_five.setTextColor(getResources().getColor(R.color.blue));
	}
	
	private void changeFour() {
		xian1.setVisibility(View.INVISIBLE);
		xian2.setVisibility(View.INVISIBLE);
		xian5.setVisibility(View.INVISIBLE);
		xian3.setVisibility(View.VISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.dahei));
		txt_two.setTextColor(getResources().getColor(R.color.dahei));
		txt_three.setTextColor(getResources().getColor(R.color.blue));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
		txt_five.setTextColor(getResources().getColor(R.color.dahei));
	}
	
	private void changeFive() {
		xian1.setVisibility(View.INVISIBLE);
		xian2.setVisibility(View.INVISIBLE);
		xian3.setVisibility(View.INVISIBLE);
		xian4.setVisibility(View.VISIBLE);
		xian5.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.dahei));
		txt_two.setTextColor(getResources().getColor(R.color.dahei));
		txt_three.setTextColor(getResources().getColor(R.color.dahei));
		txt_four.setTextColor(getResources().getColor(R.color.blue));
		txt_five.setTextColor(getResources().getColor(R.color.dahei));
	}
	
	/**
	 * Starts true so the first result, requested from initView, replaces the empty list.
	 */
	private boolean	isPull = true;
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Both values are reset before the request because FabuOkOn reads isPull when the result
		// comes back.
		postion = 0;
		isPull = true;
		if (FLAG.equals(ALL)) {
			HttpUtil.getDataForFabuOnTask(HomePageFragment.uid, FLAG, getActivity(),
					                        "date1", OnlineTaskFragment.ios, ""+postion, view_loading, this);
		}else {
			HttpUtil.getDataForFabuOnTask(HomePageFragment.uid, FLAG, getActivity(),
                    "date", OnlineTaskFragment.ios, ""+postion, view_loading, this);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// postion is increased before the request; downloadError undoes this when the page fails.
		isPull =false;
		postion ++;
		if (FLAG.equals(ALL)) {
			HttpUtil.getDataForFabuOnTask(HomePageFragment.uid, FLAG, getActivity(),
					                        "date1", OnlineTaskFragment.ios, ""+postion, view_loading, this);
		}else {
			HttpUtil.getDataForFabuOnTask(HomePageFragment.uid, FLAG, getActivity(),
                    "date", OnlineTaskFragment.ios, ""+postion, view_loading, this);
		}
	}

	/**
	 * On a "com.halou" broadcast the whole view is set up again and refetched with the current
	 * FLAG from the first page.
	 */
	public class musicReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.halou")) {
			postion = 0;
			isPull = true;
			// initView reuses the view saved in onCreateView, so the same layout gets a new
			// adapter and its listeners are set again.
			initView(contextView);
			}
		}
	}

	@Override
	public void updateAllData() {
		
		
	}
}
