/*
 * Shows a paged list of online tasks with pull-down refresh and pull-up load more, and shows three
 * earnings figures. onRefresh and onLoadMore request a page through HttpUtil, and the results come
 * back through downLoadSuccful, downLoadError and downLoadOK. A successful page replaces the rows
 * cached in the local DbUtils database, and a failed refresh falls back to those cached rows. The
 * fields list, adapter, isPullTo and postion are shared by all these callbacks. onCreate opens the
 * database before onCreateView builds the views, and the first view creation triggers the
 * automatic refresh.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.NewOnlineFragmentAdapter;
import com.example.details.NewTaskDetailActivity;
import com.example.interfaces.MyAllDataForAppFragmentListener;
import com.example.model.NewAppModel;
import com.example.model.NewAppModelDate;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 在线任务Fragment
 *
 */
public class NewOnLineFragment extends BaseFragment implements
		MyAllDataForAppFragmentListener, PullToRefreshLayout.OnRefreshListener {

	/**
	 * Created on the first successful or cached load, then reused, so a recreated view can
	 * reattach it at once.
	 */
	private NewOnlineFragmentAdapter adapter;
	private DbUtils dbUtils;
	private TextView txt_income,txt_task,txt_alreadyTask;
	private RelativeLayout miss, none;
	private Button backTop;
	/**
	 * Backs the adapter; null until the first load, after which the same instance is cleared or
	 * appended to.
	 */
	private ArrayList<NewAppModelDate> list;
	/**
	 * True when the last request was a load more, so its page is appended instead of replacing the
	 * list.
	 */
	private boolean isPullTo;
	/**
	 * Page index sent as a string: reset to 0 on refresh, raised on load more, lowered again when
	 * a load more fails.
	 */
	private int postion = 0;
	/**
	 * Makes autoRefresh run only on the first view creation, not each time the view is rebuilt.
	 */
	private boolean isFirstIn = true;

	private View view;
	private PullableListView listView;

	private PullToRefreshLayout ptrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater
				.inflate(R.layout.fragment_newonline, container, false);

		initView(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so dbUtils already exists when the download callbacks write to
		// or read from it.
		ininDateBase();
	}

	/**
	 * 初始化数据库
	 */
	private void ininDateBase() {
		// Database named xiaobang at version 1; if table creation fails it is only printed, and
		// dbUtils stays set.
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
		config.setDbName("xiaobang");
		config.setDbVersion(1);
		dbUtils = DbUtils.create(config);
		try {
			dbUtils.createTableIfNotExist(NewAppModelDate.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void initView(View view) {

		listView = (PullableListView) view.findViewById(R.id.listView);
		// On a rebuilt view the earlier adapter and scroll listener are reattached; on first
		// creation adapter is null and downLoadSuccful sets them.
		if (adapter != null) {
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new ScrollListener());
		}

		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		miss = (RelativeLayout) view.findViewById(R.id.miss);
		none = (RelativeLayout) view.findViewById(R.id.none);
		backTop = (Button) view.findViewById(R.id.backTop);
		txt_income = (TextView) view.findViewById(R.id.txt_income);
		txt_task = (TextView) view.findViewById(R.id.txt_task);
		txt_alreadyTask = (TextView) view.findViewById(R.id.txt_alreadyTask);
		
		backTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls by the first visible row's height and then smoothly to position 0;
				// getChildAt(0) needs at least one visible row.
				listView.smoothScrollBy(listView.getChildAt(0).getHeight(), 200);
				listView.smoothScrollToPosition(0);
				backTop.setVisibility(View.GONE);
			}
		});
		

		ptrl.setOnRefreshListener(this);
		if (isFirstIn) {
			// 自动刷新
			ptrl.autoRefresh();
			isFirstIn = false;
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				
				//任务ID
				int taskDetailsId = Integer.parseInt(list.get(position).getId());
				// 任务结束时间
				TextView tv_endtime = (TextView) view
						.findViewById(R.id.tv_time_detail);
				// 在线时间
				LinearLayout ll_time = (LinearLayout) view
						.findViewById(R.id.ll_time);
				// A GONE time row means the task has started, so its detail screen opens; VISIBLE
				// shows a wait toast, and INVISIBLE does nothing.
				int visibility = ll_time.getVisibility();
					//有任务结束时间的情况
				if (tv_endtime.getText().toString() != null) {
							//任务时间到的情况
					if (visibility == View.GONE) {
								// The id is parsed from the row's string id, so a non-numeric id
								// throws NumberFormatException before the screen opens.
								Intent mIntent = new Intent(getActivity(),
										NewTaskDetailActivity.class);
								mIntent.putExtra("task_id", taskDetailsId);
								mIntent.putExtra("descs", list.get(position).getDescs());
								mIntent.putExtra("person_vade", list.get(position).getPerson_vade());
								getActivity().startActivity(mIntent);
							
					} else if (visibility == View.VISIBLE) {
								//任务时间未到的情况
							ToastManager.showToast(getActivity(), "亲，请等待任务上线！", Toast.LENGTH_LONG);
					}
				} else {//无任务结束时间的情况（提已下线）
							ToastManager.showToast(getActivity(), "该任务已经下线了", Toast.LENGTH_SHORT);
				}
			}
		});
		
	}

	/**
	 * 更新在线任务的数据
	 */
	@Override
	public void updateAllData() {
		// An external update goes through the same pull-down path, so it always reloads page 0.
		onRefresh(ptrl);
	}

	@Override
	public void downLoadSuccful(NewAppModel appModel) {
		// Only a non-null model with return code 200 counts as success; anything else shows the
		// none layout and hides the list.
		if (appModel != null && appModel.getReturnCode() == 200) {
			// 隐藏不在线/无更新的页面
			DownLoadOk();
			ArrayList<NewAppModelDate> dates = appModel.getDates();
			if (dates != null) {
				// 更新数据库中的数据
				try {
					// The cache holds only the latest page received, load-more pages included,
					// because each success wipes the table first.
					dbUtils.deleteAll(NewAppModelDate.class);
					dbUtils.saveAll(dates);
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Example: refresh gives 10 rows, then load more gives 5, so 15 rows show while
				// the database holds those 5.
				if (list == null) {
					this.list = dates;
					adapter = new NewOnlineFragmentAdapter(list, getActivity());
					listView.setAdapter(adapter);
					//滚动的监听事件
					listView.setOnScrollListener(new ScrollListener());
				} else {
					if (!isPullTo)
						list.clear();
					list.addAll(dates);
					adapter.notifyDataSetChanged();
				}
			} else {
				// A null page only shows a toast and leaves the list as it was; 1000 is passed as
				// the duration.
				ToastManager.showToast(getActivity(), "没有更多数据了", 1000);
			}
		} else {
			// 显示更新页面
			DownLoadNull();
		}
		// Every path of this callback ends the refresh as SUCCEED, including a non-200 result.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void downLoadError(String error) {
		if (ptrl != null) {
			ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		}
		// Undoes the increment from onLoadMore so that the next load more asks for the same page
		// again; for example, a failed page 1 sets postion back to 0.
		if (isPullTo && postion > 0) {
			postion--;
		}
		// 如果不是上啦的情况
		if (!isPullTo) {
			boolean isOkNull = true;
			try {
				ArrayList<NewAppModelDate> dates = (ArrayList<NewAppModelDate>) dbUtils
						.findAll(NewAppModelDate.class);
				if (list == null) {
					list = dates;
					adapter = new NewOnlineFragmentAdapter(list, getActivity());
					listView.setAdapter(adapter);
					listView.setOnScrollListener(new ScrollListener());
				} else {
					if (!isPullTo)
						list.clear();
					list.addAll(dates);
					adapter.notifyDataSetChanged();
				}
				// Reached only if findAll did not throw; a DbException leaves isOkNull true, which
				// shows the miss layout over the list.
				isOkNull = false;
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (isOkNull) {
				// 显示不在线/无更新的页面
				miss.setVisibility(View.VISIBLE);
				if (listView != null)
					listView.setVisibility(View.INVISIBLE);
				if (none != null)
					none.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 下载成功隐藏不在线/无更新的页面
	 */
	private void DownLoadOk() {
		// Null checks guard against views that are not yet bound when a callback arrives.
		if (miss != null)
			miss.setVisibility(View.GONE);
		if (none != null)
			none.setVisibility(View.GONE);
		if (listView != null)
			listView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示更新页面
	 */
	private void DownLoadNull() {
		if (miss != null)
			miss.setVisibility(View.GONE);
		if (none != null)
			none.setVisibility(View.VISIBLE);
		if (listView != null)
			listView.setVisibility(View.GONE);
	}

	/**
	 * 下拉
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always resets to page 0 and sends it as "0".
		isPullTo = false;
		postion = 0;
		HttpUtil.getAllAppFragmentData(getActivity(), HomePageFragment.uid,
				-1, postion + "", OnlineTaskFragment.ios, this);
	}

	/**
	 * 上啦
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isPullTo = true;
		// Before any list exists the page is not raised, so an early load more asks for the
		// current page again.
		if (list != null) {
			postion++;
		}
		HttpUtil.getAllAppFragmentData(getActivity(), HomePageFragment.uid,
				-1, postion + "", OnlineTaskFragment.ios, this);
	}

	/**
	 * 显示收益数据
	 */
	@Override
	public void downLoadOK(String money,String ready_money,String t_money) {
		// 累计收益
		if(money != null && !money.equals("") && !money.equals("null")){
		// Each figure is formatted with two decimals, for example "12.5" gives "12.50" and "3"
		// gives "3.00"; values that are null, empty or "null" leave the old text.
		Double wea = Double.parseDouble(money);    
		DecimalFormat df = new DecimalFormat("0.00");   //构造方法的字符格式这里如果小数不足2位,会以0补足.
		txt_income.setText(df.format(wea));
		}
		//可做任务数
		if(t_money != null && !t_money.equals("") && !t_money.equals("null")){
		Double wea = Double.parseDouble(t_money);    
		DecimalFormat df = new DecimalFormat("0.00");   
		txt_task.setText(df.format(wea));  
		}
		//已做任务数
		if(ready_money != null && !ready_money.equals("") && !ready_money.equals("null")){
		Double wea = Double.parseDouble(ready_money);    
		DecimalFormat df = new DecimalFormat("0.00");  
		txt_alreadyTask.setText(df.format(wea));
		}
	}
	
		/**
		 * Last visible position as of the latest scroll-state change; it is a fragment field that
		 * ScrollListener writes.
		 */
		int y = 0;
		//自定义滚动监听的类
	private final class ScrollListener implements AbsListView.OnScrollListener {

		//OnScrollListener 中的两个方法
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			y = listView.getLastVisiblePosition();
			switch (scrollState) {
			// 当滚动状态改变时调用此方法，有三种状态，分别是SCROLL_STATE_FLING（手指用力拨动使列表滚动的状态 ）、
			// SCROLL_STATE_IDLE（空闲状态 ）和 SCROLL_STATE_TOUCH_SCROLL（手指触摸滚动）
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://视图已经停止滚动
				// When scrolling stops with the last visible index at 5 or more, the back-to-top
				// button appears; at 4 it stays hidden, and any active scroll hides it.
				if (y >= 5) {
					backTop.setVisibility(View.VISIBLE);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING://手指用力拨动使列表滚动
				backTop.setVisibility(View.GONE);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触摸滚动
				backTop.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		/**
		 * @param view 正在滚动中的view
		 * @param firstVisibleItem
		 * @param visibleItemCount
		 * @param totalItemCount
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			
		}
	}
}
