/*
 * Shows the online part-time tasks in a pull-to-refresh list with four filter tabs, backed by a
 * local xUtils table cache. Requests are made only in onRefresh and onLoadMore. These record in
 * isPull and postion whether the page replaces or extends the list, then call HttpUtil with the
 * current FLAG and pass this fragment as the MyDownLoadTaskListener. downloadOkOn handles a loaded
 * page: it caches non-empty pages, fills the shared allList behind the adapter and toggles the
 * empty state. downloadError shows cached rows after a failed refresh, and a "com.baoming"
 * broadcast rebuilds the view and reloads it.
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

import com.example.adapter.DownLoadTaskOnAdapter;
import com.example.interfaces.MyDownLoadTaskListener;
import com.example.model.DownLoadTaskOn;
import com.example.model.DownloadTaskOff;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * 线上兼职
 */
public class TaskOnlineFragment extends BaseFragment implements View.OnClickListener,MyDownLoadTaskListener,PullToRefreshLayout.OnRefreshListener
{
	private TextView txt_one, txt_two, txt_three, txt_four, xian1, xian2, xian3, xian4, txt_tishi;
	private LinearLayout rela1, rela2, rela3, rela4;
	private PullableListView list_task;
	private DownLoadTaskOnAdapter taskOnAdapter;
	private ArrayList<DownLoadTaskOn> allList;

	/**
	 * The four filter values; FLAG holds one of them and is sent with every request, and
	 * DownLoadNull matches the same strings to pick its hint text.
	 */
	private String ALL = "all";
	private String PROCESS = "process";
	private String SUCCESS = "success";
	private String Fail = "fail";
	private String FLAG = ALL;
	private PullToRefreshLayout ptrl;
	private musicReceiver mReceiver;
	private RelativeLayout rl_content, view_error, view_loading;
	/**
	 * True when the pending request is a refresh whose rows replace allList, false when it is a
	 * load-more whose rows are appended.
	 */
	private boolean isPull = true;
	private Button btn_jump, btn_jump1;
	private ImageView img_dicont;
	/**
	 * Opened in onCreate, which the Fragment lifecycle runs before onCreateView, so it exists
	 * before initView starts the first load.
	 */
	private DbUtils dbUtils;
	/**
	 * Page index sent with each request: 0 after a refresh, raised by one on each load-more and
	 * lowered again when that load-more fails.
	 */
	private int postion;
	/**
	 * Kept so musicReceiver can run initView on the same root view again.
	 */
	private View contextView;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ininDateBase();
	}

	/**
	 * 初始化数据库
	 */
	private void ininDateBase()
	{
		// Opens the "xiaobang" database at version 1 and ensures both task tables exist; a
		// DbException is only printed and the fragment carries on.
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
		config.setDbName("xiaobang");
		config.setDbVersion(1);
		dbUtils = DbUtils.create(config);
		try
		{
			dbUtils.createTableIfNotExist(DownLoadTaskOn.class);
			dbUtils.createTableIfNotExist(DownloadTaskOff.class);

		}
		catch (DbException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contextView = inflater.inflate(R.layout.connected_task, container, false);
		initView(contextView);
		IntentFilter mFilter = new IntentFilter();
		// Any broadcast with this action makes musicReceiver rebuild and reload the list; the
		// receiver is registered on the activity here and removed in onDestroy.
		mFilter.addAction("com.baoming");

		mReceiver = new musicReceiver();
		getActivity().registerReceiver(mReceiver, mFilter); // 注册BroadcastReceiver
		return contextView;
	}

	/**
	 * Binds the views, sets this fragment as click and refresh listener and starts a first
	 * refresh; since musicReceiver calls it again, each call replaces allList and the adapter with
	 * new empty ones.
	 */
	private void initView(View contextView)
	{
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
		txt_tishi = (TextView) contextView.findViewById(R.id.txt_tishi);
		btn_jump1 = (Button) contextView.findViewById(R.id.btn_jump1);
		ptrl = ((PullToRefreshLayout) contextView.findViewById(R.id.refresh_view));
		rl_content = (RelativeLayout) contextView.findViewById(R.id.rl_content);
		view_error = (RelativeLayout) contextView.findViewById(R.id.view_error);
		view_loading = (RelativeLayout) contextView.findViewById(R.id.view_loading);

		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);

		btn_jump.setOnClickListener(this);
		rela1.setOnClickListener(this);
		rela2.setOnClickListener(this);
		rela3.setOnClickListener(this);
		rela4.setOnClickListener(this);
		btn_jump1.setOnClickListener(this);
		// allList is the list handed to the adapter; downloadOkOn edits it in place and then calls
		// notifyDataSetChanged.
		allList = new ArrayList<DownLoadTaskOn>();
		taskOnAdapter = new DownLoadTaskOnAdapter(allList, getActivity());
		list_task.setAdapter(taskOnAdapter);
		txt_two.setText("验证中");
		ptrl.setOnRefreshListener(this);
		// Loads page 0 with whatever FLAG is current, so a rebuild from the broadcast keeps the
		// selected filter.
		onRefresh(null);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Each tab click restyles the tabs and switches FLAG, then reaches the shared onRefresh after
	 * the switch, restarting from page 0; any other view, such as btn_jump1 before DownLoadNull
	 * replaces its listener, falls to default and also refreshes.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rela1:

			changeOne();
			FLAG = ALL;
			break;
		case R.id.rela2:
			changeTwo();
			FLAG = PROCESS;
			break;
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			onRefresh(null);
			break;

		case R.id.rela3:

			changeThree();
			FLAG = SUCCESS;
			break;

		case R.id.rela4:

			changeFour();
			FLAG = Fail;
			break;

		default:
			break;
		}
		onRefresh(null);
	}

	/**
	 * Example: a refresh returning 10 rows replaces allList with them, a following load-more
	 * returning 10 appends them for 20 rows, and an empty load-more leaves those 20 shown.
	 */
	@Override
	public void downloadOkOn(ArrayList<DownLoadTaskOn> list, String type)
	{
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		if (list != null && !list.isEmpty())
		{
			// The cache is replaced only for a non-empty page while the device is online, so an
			// empty answer never clears stored rows.
			if(EaseCommonUtils.isNetWorkConnected(getContext()))
			{
				try
				{
					dbUtils.deleteAll(DownLoadTaskOn.class);
					dbUtils.saveAll(list);
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}
			}
		
			DownLoadOk();
			if (isPull)
			{
				allList.clear();
				allList.addAll(list);
				taskOnAdapter.notifyDataSetChanged();
			}
			else
			{
				allList.addAll(list);
				taskOnAdapter.notifyDataSetChanged();
			}

		}
		else
		{
			if (isPull)
			{
				allList.clear();
				taskOnAdapter.notifyDataSetChanged();
			}
		}

		// Checked after both branches, so an empty first page shows the empty state for type,
		// while rows kept from earlier pages stay visible.
		if (allList.isEmpty())
		{
			DownLoadNull(type);
		}
		// Stops the pull-to-refresh indicator whichever branch ran.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);

	}

	@Override
	public void downloadOkOff(ArrayList<DownloadTaskOff> list, String type)
	{

	}

	@Override
	public void downloadError(String errorinfo, int select)
	{
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
		boolean isOkNull = true;
		// A failed load-more rolls the page back and keeps the rows already shown.
		if (!isPull)
		{
			// Example: after two load-mores postion is 2; a failing third raised it to 3, and this
			// puts it back to 2 so the next load-more asks for page 3 again.
			postion--;
		}
		try
		{
			// On a failed refresh, the last rows cached by downloadOkOn are shown through the same
			// path as a live result, always passed as "all" whatever tab is selected. isOkNull
			// stays true only when the read throws.
			ArrayList<DownLoadTaskOn> list = isPull ? (ArrayList<DownLoadTaskOn>) dbUtils.findAll(DownLoadTaskOn.class) : null;
			downloadOkOn(list,"all");
			isOkNull = false;
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}	
		if (isOkNull)
		{
			// Reached only when reading the cache threw: the list is hidden and the failure image
			// shown in its place.
			if (img_dicont != null)
			{
				img_dicont.setImageResource(R.drawable.lose);
				img_dicont.setVisibility(View.VISIBLE);
			}
			if (list_task != null)
				list_task.setVisibility(View.INVISIBLE);
		}

		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		// Shown on every failure, including when cached rows are displayed.
		ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 1000);
	}

	/**
	 * 加载数据不为空
	 */
	private void DownLoadOk()
	{
		// Shows the list and hides the empty-state image, hint and button; each view is
		// null-checked before use.
		if (img_dicont != null)
			img_dicont.setVisibility(View.INVISIBLE);
		if (txt_tishi != null)
			txt_tishi.setVisibility(View.INVISIBLE);
		if (btn_jump1 != null)
			btn_jump1.setVisibility(View.INVISIBLE);
		if (list_task != null)
			list_task.setVisibility(View.VISIBLE);
	}

	/**
	 * 下载数据是空
	 * 
	 * @param type
	 */
	private void DownLoadNull(String type)
	{
		// Every branch sets the same image and only the hint differs; a type other than the four
		// strings keeps the previous hint text.
		if (list_task != null)
			list_task.setVisibility(View.INVISIBLE);
		if (type.equals("all"))
		{
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("兼职空空，点击这里开始做兼职吧~");
		}
		if (type.equals("process"))
		{
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有报名任何兼职");
		}
		if (type.equals("success"))
		{
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有已通过的兼职");
		}
		if (type.equals("fail"))
		{
			img_dicont.setImageResource(R.drawable.on_all);
			txt_tishi.setText("当前没有未通过的兼职");
		}
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
		btn_jump1.setVisibility(View.VISIBLE);
		// Replaces the fragment's own listener set in initView, so once the empty state has shown,
		// this button opens MainActivity with extra "flag" 2 instead of refreshing.
		btn_jump1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent loginSucessIntent = new Intent(getContext(), MainActivity.class);
				loginSucessIntent.putExtra("flag", 2);
				startActivity(loginSucessIntent);
			}
		});
	}

	/**
	 * Marks the first tab as selected: only its underline is visible and its text blue, the rest
	 * dark; changeTwo to changeFour do the same for their tab.
	 */
	private void changeOne()
	{
		xian1.setVisibility(View.VISIBLE);
		xian2.setVisibility(View.INVISIBLE);
		xian3.setVisibility(View.INVISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.blue));
		txt_two.setTextColor(getResources().getColor(R.color.dahei));
		txt_three.setTextColor(getResources().getColor(R.color.dahei));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
	}

	private void changeTwo()
	{
		xian1.setVisibility(View.INVISIBLE);
		xian2.setVisibility(View.VISIBLE);
		xian3.setVisibility(View.INVISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.dahei));
		txt_two.setTextColor(getResources().getColor(R.color.blue));
		txt_three.setTextColor(getResources().getColor(R.color.dahei));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
	}

	private void changeThree()
	{
		xian1.setVisibility(View.INVISIBLE);
		xian2.setVisibility(View.INVISIBLE);
		xian3.setVisibility(View.VISIBLE);
		xian4.setVisibility(View.INVISIBLE);
		txt_one.setTextColor(getResources().getColor(R.color.dahei));
		txt_two.setTextColor(getResources().getColor(R.color.dahei));
		txt_three.setTextColor(getResources().getColor(R.color.blue));
		txt_four.setTextColor(getResources().getColor(R.color.dahei));
	}

	private void changeFour()
	{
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
	 * Has no effect in this fragment.
	 */
	@Override
	public void updateAllData()
	{
		
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		// A refresh always restarts from page 0 and marks the reply to replace allList.
		postion = 0;
		isPull = true;
		// The user id and ios value are read from static fields of other fragments at each call.
		HttpUtil.getDataForDownLoadTask(HomePageFragment.uid, FLAG, getActivity(), OnlineTaskFragment.ios,view_loading, this, postion);

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
	{
		// Load-more keeps FLAG and the rows shown, asking for the next page so its rows are
		// appended.
		isPull = false;
		postion = postion + 1;
		HttpUtil.getDataForDownLoadTask(HomePageFragment.uid, FLAG, getActivity(), OnlineTaskFragment.ios,view_loading, this, postion);
	}
	/**
	 * 创建广播的内部类
	 */
	public class musicReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Rebuilding through initView also resets allList, the adapter and the second tab's
			// label, then refreshes page 0 with the current FLAG.
			if (intent.getAction().equals("com.baoming"))
			{
				initView(contextView);
			}

		}
	}
}
