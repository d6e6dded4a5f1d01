/*
 * Shows the current user's posted part-time tasks in a pull-to-refresh list with four status tabs.
 * Each tab is sent to HttpUtil.downLoadReleaseTaskSx as a flag string, together with a page index.
 * The fragment passes itself to that call as the listener. FabuOkOff and downloadError then
 * replace or extend all_list, switch between the list, empty and error views, and close the
 * refresh layout. Home-tab results are copied into a local xUtils table so they can be shown after
 * a failed refresh. A "com.halou" broadcast, registered in onCreate and unregistered in onDestroy,
 * rebuilds the view state and reloads the first page.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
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

import com.example.adapter.FabuTaskOffAdapter;
import com.example.interfaces.MyFaBuTaskListener;
import com.example.model.FabuTaskOff_off;
import com.example.model.FabuToakOn;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullToRefreshLayout.OnRefreshListener;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

//发布的兼职任务界面
@SuppressLint("ValidFragment")
public class PostPracticeFragment extends BaseFragment implements OnClickListener, MyFaBuTaskListener, OnRefreshListener{
	private PullableListView list_task;
	private TextView txt_one;
	private TextView txt_two;
	private TextView txt_three;
	private TextView txt_four;
	private LinearLayout rela1;
	private LinearLayout rela2;
	private LinearLayout rela3;
	private LinearLayout rela4;
	/**
	 * Underline markers, one under each tab; only the selected tab's marker is visible.
	 */
	private TextView xian1;
	private TextView xian2;
	private TextView xian3;
	private TextView xian4;
	private ImageView img_dicont;// 当数据为空时的背景图片
	private TextView txt_tishi; //主要用来提示
	private ArrayList<FabuTaskOff_off> all_list;//获取到网络上发布的任务(以及分页后的总数据)
	private FabuTaskOffAdapter offAdapter;
	private View contextView;
	private RelativeLayout view_loading;
	private RelativeLayout view_error;
	private RelativeLayout rl_content;
	private PullToRefreshLayout ptrl;

	/**
	 * Flag values for the four tabs; DownLoadNull compares the type against the same literals, so
	 * these values and those literals must match.
	 */
	private String HOME = "home";
	private String VADE = "vade";
	private String AGREE = "agree";
	private String FAIL = "fail";
	/**
	 * Flag of the selected tab; it starts on the home tab and is read by every request and by the
	 * cache rules in FabuOkOff and downloadError.
	 */
	private String FLAG = HOME;
	/**
	 * Zero-based page index sent as a string; it is reset to 0 on refresh, incremented by
	 * load-more and decremented again when a load-more page comes back empty.
	 */
	private int postion; //分页所需要的参数
	private DbUtils dbUtils;
	private musicReceiver mReceiver;//广播接收者
	private Button btn_jump;//刷新按钮
	/**
	 * True for a refresh, which replaces all_list; false for a load-more, which appends to it.
	 */
	private boolean isPull=true ;// 是否是下拉
	/**
	 * Holds the all_num of the latest result; being static, it is shared by every instance of this
	 * fragment.
	 */
	public static int sx_num;//分别对应的数据量
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tables are set up before the receiver is registered, so dbUtils exists before any
		// broadcast can start a load whose callbacks use it.
		ininDateBase();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.halou");
		mReceiver = new musicReceiver();
		// The receiver is registered on the activity and unregistered in onDestroy; the two calls
		// must stay paired.
		getActivity().registerReceiver(mReceiver, mFilter);
	}

	//创建当前数据库
	private void ininDateBase() {
		// Opens or creates the "xiaobang" database at version 1 and makes sure both task tables
		// exist; a DbException is only printed and setup continues.
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
		config.setDbName("xiaobang");
		config.setDbVersion(1);
		dbUtils = DbUtils.create(config);
		try {
			dbUtils.createTableIfNotExist(FabuToakOn.class);
			dbUtils.createTableIfNotExist(FabuTaskOff_off.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.post_task, container, false);
		// contextView must be assigned before initView, because the broadcast receiver later
		// reuses this same view.
		initView(contextView);
		return contextView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}
	@SuppressLint("Recycle")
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
		list_task = (PullableListView) contextView.findViewById(R.id.list_task);
		img_dicont = (ImageView) contextView.findViewById(R.id.img_dicont);
		txt_tishi=(TextView) contextView.findViewById(R.id.txt_tishi);
        ptrl=(PullToRefreshLayout) contextView.findViewById(R.id.refresh_view);
		rl_content=(RelativeLayout) contextView.findViewById(R.id.rl_content);
		view_error=(RelativeLayout) contextView.findViewById(R.id.view_error);
		view_loading=(RelativeLayout) contextView.findViewById(R.id.view_loading);
		// The retry button sits inside the error view, so it is looked up there.
		btn_jump=(Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this); 
		rela1.setOnClickListener(this);
		rela2.setOnClickListener(this);
		rela3.setOnClickListener(this);
		rela4.setOnClickListener(this);
		ptrl.setOnRefreshListener(this);
		all_list = new ArrayList<>();
		offAdapter = new FabuTaskOffAdapter(all_list, getActivity());
		list_task.setAdapter(offAdapter);
		postion = 0;
		isPull = true;
		// view_loading is passed along with the request; the literal "2" is sent unchanged by
		// every request in this class.
		HttpUtil.downLoadReleaseTaskSx(getActivity(), HomePageFragment.uid, FLAG, OnlineTaskFragment.ios, postion + "", "2", view_loading, this);
	}
	@Override
	public void onClick(View v) {
		// Each tab case changes the highlight and FLAG before the refresh after the switch, so the
		// request already carries the new tab's flag.
		switch (v.getId()) {
		case R.id.rela1:
			changeOne();
			FLAG = HOME;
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
			changeThree();
			FLAG = AGREE;
			break;
		case R.id.rela4:
			changeFour();
			FLAG =FAIL;
			break;
		default:
			break;
		}
		// onRefresh ignores its argument, so null is passed.
		onRefresh(null);
	}
	
	
	/**
	 * Results for online tasks are ignored here; only FabuOkOff feeds this list.
	 */
	@Override
	public void FabuOkOn(ArrayList<FabuToakOn> list, String type, int all_num, String pwd) {
		
	}
	
	
	@Override
	public void downloadError(String errorinfo, int select) {
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
		// Stays true only when no fallback list was handed to FabuOkOff; that is the case that
		// shows the lose image.
		boolean	isOkNull=true;
		try {
			// On a failed refresh of the home tab the cached rows are shown instead; a failed
			// load-more keeps the rows already shown. A failed refresh of another tab, or a
			// failed cache read, keeps the error view and shows the "lose" image.
			if (!isPull || FLAG.equals(HOME)) {
			ArrayList<FabuTaskOff_off> list = isPull ? (ArrayList<FabuTaskOff_off>)dbUtils.findAll(FabuTaskOff_off.class) : new ArrayList<FabuTaskOff_off>();
			// FabuOkOff hides the error view again and shows the content. A failed load-more
			// passes an empty list, so FabuOkOff rolls postion back by one.
			FabuOkOff(list, FLAG, 0);
			isOkNull=false;
			}
		} catch (DbException e) {
 				e.printStackTrace();
		}
		if (isOkNull) {
			if (img_dicont != null) {
				img_dicont.setImageResource(R.drawable.lose);
				img_dicont.setVisibility(View.VISIBLE);
			}
			if (list_task != null) {
				list_task.setVisibility(View.INVISIBLE);
			}
		}
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 1000);
	}

	//发布任务数据加载完成的回调
	@Override
	public void FabuOkOff(ArrayList<FabuTaskOff_off> list, String type, int all_num) {
		// Any result, including a cached one, replaces the error view with the content view.
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		// all_num is stored as given; the cache path in downloadError passes 0.
		sx_num=all_num;
		if (list!=null&&!list.isEmpty()) {
			// The table is replaced only by a home-tab result while a connection exists. When
			// FabuOkOff is fed from the cache in downloadError, this skips rewriting the same rows.
			if (HOME.equals(type) && EaseCommonUtils.isNetWorkConnected(getContext())) {
				try {
					dbUtils.deleteAll(FabuTaskOff_off.class);
				    dbUtils.saveAll(list);
				} catch (DbException e) {
						e.printStackTrace();
				}
			}
			DownLoadOk();
			// A refresh replaces the shown rows and a load-more appends them; all_list is shared
			// with the adapter, so the adapter is notified after each change.
			if (isPull) {
				all_list.clear();
				all_list.addAll(list);
				offAdapter.notifyDataSetChanged();
			} else{
				all_list.addAll(list);
				offAdapter.notifyDataSetChanged();
			}
		}else {
		   // An empty refresh clears the list; an empty load-more only rolls back postion, e.g.
		   // postion 3 returns to 2, so the next load-more asks for page 3 again.
		   if (isPull) {
				all_list.clear();
				offAdapter.notifyDataSetChanged();
			} else {
				postion--;
			}
		}
		// The empty view depends on the whole list, so an empty load-more after earlier pages
		// keeps the rows shown.
		if (all_list.isEmpty()) {
			DownLoadNull(type);
		}
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
	/**
	 * Handles the "com.halou" broadcast registered in onCreate and reloads through initView, which
	 * resets the list, the page index and the refresh mode; FLAG and the tab highlight are kept.
	 */
	public class musicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {//快速更新在线任务表
			String action = intent.getAction();
			if (action.equals("com.halou")) {
				initView(contextView);
			}
		}
	}
	/**
	 * Shows the list and hides both the hint text and the empty-state image.
	 */
	private void DownLoadOk() {
		if (list_task!=null) {
			  list_task.setVisibility(View.VISIBLE);
		}
		if (txt_tishi!=null) {
			   txt_tishi.setVisibility(View.INVISIBLE);
		}
		if (img_dicont!=null) {
			  img_dicont.setVisibility(View.INVISIBLE);
		}
	}
	//页面加载为空的时显示的界面
	private void DownLoadNull(String type) {
		if (list_task!=null) {
			list_task.setVisibility(View.INVISIBLE);
		}
		if (type.equals("home")) {
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("兼职空空，点击这里开始做兼职吧~");
		}
		if (type.equals("vade")) {
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有待审核的任务");
		}
		if (type.equals("agree")) {
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有发布上线中的兼职");
		}
		if (type.equals("fail")) {
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有发布已下线的兼职");
		}
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
		img_dicont.setVisibility(View.VISIBLE);
	}
	/**
	 * Highlights the first tab: its underline is visible and its text blue, while the other three
	 * are hidden and dark; changeTwo to changeFour do the same for their own tab.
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

	
	/**
	 * Starts over at page 0 in replace mode for the current FLAG; the argument is unused, which
	 * lets onClick pass null.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		postion = 0;
		isPull = true;
		HttpUtil.downLoadReleaseTaskSx(getActivity(), HomePageFragment.uid, FLAG,
				OnlineTaskFragment.ios, postion + "", "2",view_loading,this);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isPull=false;
		// The page is advanced before the request and is rolled back when it fails or returns
		// nothing, so the next load-more asks for the same page again.
		postion++;
		HttpUtil.downLoadReleaseTaskSx(getActivity(), HomePageFragment.uid, FLAG,
				OnlineTaskFragment.ios, postion + "", "2",view_loading,this);
	}

	/**
	 * Kept empty; this fragment reloads only through refresh, load-more, tab clicks and the
	 * broadcast.
	 */
	@Override
	public void updateAllData() {
		
	}

	
	
}
