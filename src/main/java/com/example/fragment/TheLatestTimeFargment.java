/*
 * Shows a paged, filterable list of items loaded over HTTP, with pull-to-refresh, load-more and
 * four dropdown filters (type, area, classify, date). onCreate registers for EventBus and opens
 * the local xUtils database before onCreateView builds the views and starts the first load. Every
 * load goes through requestHttp, which sends the shared filter params together with flag and the
 * page index postion_flag. Results come back to downLoadOk, which replaces or appends rows
 * depending on isPullTo, or to downLoadError, which falls back to the cached tables.
 */
package com.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.DropMenu.ArrayDropdownAdapter;
import com.example.DropMenu.DropdownMenu;
import com.example.DropMenu.DropdownMenu3;
import com.example.DropMenu.OnDropdownItemClickListener;
import com.example.adapter.LatestTimeAdapter;
import com.example.interfaces.MyLatestTimeListener;
import com.example.model.AppDate;
import com.example.model.Latestparam;
import com.example.model.TaskTypeModel;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lin.generator.thelasttimedao.Latest_Address;
import com.lin.generator.thelasttimedao.Latest_Date;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TheLatestTimeFargment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, DropdownMenu.DropdownMenuSelectListener, DropdownMenu3.DateMenuSelectListener, MyLatestTimeListener {
	private DropdownMenu typeMenu,
    areaMenu,classifyMenu;
	private DropdownMenu3 dateMenu;
	private PullToRefreshLayout ptrl;
	private RelativeLayout rela_none,rela_miss;
	private Button btn_jump,btn_load;
	private PullableListView listview;
	private LatestTimeAdapter adapter;

	/**
	 * The classify, area and type params keep their values across requests until a menu click or
	 * onEvent changes them; setValues(null) clears a filter.
	 */
	private Latestparam typeParam,areaParam,classifyParm,dateparm;
	/**
	 * Built only inside downLoadOk when area data is non-empty. Index 0 of each list is a
	 * placeholder with a null flag, so choosing position 0 clears that filter.
	 */
	private ArrayList<TaskTypeModel> models_type,models_area,models_sort;

	private Button backTop;
	private String[] type = {"家教","展会","促销","派发","推广","文员","客服","服务员","礼仪","翻译","充场","义工","志愿者","假期工","长期兼职","实习","其他"};
	private String[] sort = {"日结","周结","完结","月结"};
	/**
	 * Page index sent as "page". It is reset to 0 by refreshes and filter changes, incremented by
	 * load-more, and decremented again when a load-more fails.
	 */
	private int postion_flag = 0;
	private boolean isFirstIn = true;
	/**
	 * Sent as the first request argument: 1 for the first load and after onEvent, 2 after any
	 * filter or date choice. A pull-to-refresh leaves it unchanged.
	 */
	private int flag = 1;
	private DbUtils db;
	/**
	 * True means the next result replaces the list; false means it is appended.
	 */
	private boolean isPullTo;
	private ArrayList<Latest_Date> list;
	int y = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_latest_time, container, false);
		init(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Runs before any view exists so that db is ready for both result callbacks. Table
		// creation failures are only logged.
		ininDateBase();
	}
	
	/**
	 * Posted through EventBus: sets flag back to 1, reloads, and restores every menu title to its
	 * default label and clears its choice. It does nothing before the view exists, since ptrl is
	 * still null then.
	 */
	public void onEvent(AppDate msg) {
		flag = 1;
		if(ptrl != null ) {
			ptrl.autoRefresh();
			typeMenu.reset("类型");
			areaMenu.reset("地区");
			classifyMenu.reset("分类");
			dateMenu.reset("日期");
			typeParam.setValues(null);
			areaParam.setValues(null);
			classifyParm.setValues(null);
			dateMenu.getTitleView().setTag(null);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void ininDateBase() {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
		config.setDbName("xiaobang");
		config.setDbVersion(1);
		db = DbUtils.create(config);
		try {
			db.createTableIfNotExist(Latest_Address.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		try {
			db.createTableIfNotExist(Latest_Date.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The date param is not created here; requestHttp rebuilds it from the date menu's title tag
	 * on every request.
	 */
	private void initDropDownMenuItemView() {
		classifyParm = new Latestparam("method");
		areaParam = new Latestparam("area");
		typeParam = new Latestparam("type");

	}

	private void init(View view) {
		typeMenu = (DropdownMenu) view.findViewById(R.id.typeMenu);
		areaMenu = (DropdownMenu) view.findViewById(R.id.areaMenu);
		classifyMenu = (DropdownMenu) view.findViewById(R.id.classifyMenu);
		dateMenu = (DropdownMenu3) view.findViewById(R.id.dateMenu);
		rela_none = (RelativeLayout) view.findViewById(R.id.rela_none);
		rela_miss = (RelativeLayout) view.findViewById(R.id.rela_miss);
		btn_jump = (Button) view.findViewById(R.id.btn_jump);
		btn_load = (Button) view.findViewById(R.id.btn_load);
		backTop = (Button) view.findViewById(R.id.backTop);
		backTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extra scroll by one row height is skipped when the list has no visible child.
				View first = listview.getChildAt(0);
				if (first != null) {
					listview.smoothScrollBy(first.getHeight(), 200);
				}
				listview.smoothScrollToPosition(0);
				backTop.setVisibility(View.GONE);
			}
		});
		typeMenu.setDropdownMenuSelectListener(this);
		areaMenu.setDropdownMenuSelectListener(this);
		classifyMenu.setDropdownMenuSelectListener(this);
		dateMenu.setDropdownMenuSelectListener2(this);
		initDropDownMenuItemView();
		handleListener();
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		listview = ((PullableListView) view.findViewById(R.id.listView));
		list = new ArrayList<Latest_Date>();
		// The adapter holds this list instance, and downLoadOk mutates it in place, so list must
		// never be reassigned.
		adapter = new LatestTimeAdapter(list,getActivity());
		listview.setAdapter(adapter);
		ptrl.setOnRefreshListener(this);
		// Only the first view creation starts a load, and it is forced to be unfiltered through
		// flag 1.
		if(isFirstIn) {
			flag = 1;
			ptrl.autoRefresh();
			isFirstIn = false;
		}
		
	}

	/**
	 * The classify, type and area objects are reused, so their current values are sent. The time
	 * value is null when no date has been chosen or after onEvent.
	 */
	private void requestHttp(){
		ArrayList<Latestparam> selectParams = new ArrayList<Latestparam>();
		selectParams.add(new Latestparam("place",HomePageFragment.address));
		selectParams.add(new Latestparam("page",postion_flag+""));
		dateparm= new Latestparam("time", (String) dateMenu.getTitleView().getTag());
		selectParams.add(classifyParm);
		selectParams.add(typeParam);
		selectParams.add(areaParam);
		selectParams.add(dateparm);
		// The fragment itself receives the result through downLoadOk or downLoadError.
		HttpUtil.getAllDataForLatestTime(getActivity(),flag+"" ,HomePageFragment.uid, selectParams, this);
	}
	/**
	 * All three menus follow the same pattern: store the chosen flag, switch to flag 2, return to
	 * page 0 and replace the list. For example, area position 2 sends the area_id of the second
	 * cached Latest_Address.
	 */
	private void handleListener() {
		classifyMenu.setOnItemClickListener(new OnDropdownItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				isPullTo = true;
				// The models list is non-null here because the menus get items only from
				// setPoupWindow, which runs after the lists are built.
				classifyParm.setValues(models_sort.get(position).getFlag());
				flag =2;
				postion_flag = 0;
				requestHttp();
			}
		});
		
		areaMenu.setOnItemClickListener(new OnDropdownItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isPullTo = true;
				areaParam.setValues(models_area.get(position).getFlag());
				flag =2;
				postion_flag = 0;
				requestHttp();
			}
		});
		typeMenu.setOnItemClickListener(new OnDropdownItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isPullTo = true;
				typeParam.setValues(models_type.get(position).getFlag());
				flag =2;
				postion_flag = 0;
				requestHttp();
			}
		});

	}
	
	/**
	 * Makes the next result replace the list from page 0; flag is left as it was.
	 */
	@Override
	public void updateAllData() {
		isPullTo = true;
		postion_flag = 0;
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		updateAllData();
		if(HomePageFragment.address != null){
			requestHttp();
		}
		// Called right after the request is sent, without waiting for its response.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page index is bumped only when a request is sent; downLoadError rolls it back when
		// that load-more fails.
		isPullTo = false;
		if(HomePageFragment.address != null){
			postion_flag++;
			requestHttp();
		}
		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

	/**
	 * Date menu callback. The chosen date is read later from the title tag inside requestHttp.
	 */
	@Override
	public void onHandlerTilte() {
		isPullTo = true;
		postion_flag = 0;
		flag =2;
		dateMenu.setCurrent(true);
		requestHttp();
	}

	@Override
	public void onHandlerTilteColor(View view) {
		// Compares by view identity to highlight the menu whose title was touched.
		if(view == typeMenu) {
			typeMenu.setCurrent(true);
		}else if(view == areaMenu) {
			areaMenu.setCurrent(true);
		}else if(view == classifyMenu) {
			classifyMenu.setCurrent(true);
		}
	}
	/**
	 * The null checks cover calls made before the views are bound.
	 */
	private void DownLoadOk(){
		if(rela_miss != null) {
			rela_miss.setVisibility(View.INVISIBLE);
		}
		if(rela_none != null) {
			rela_none.setVisibility(View.INVISIBLE);
		}
		if(listview != null) {
			listview.setVisibility(View.VISIBLE);
		}
	}
	private void DownLoadNull(){
		if(rela_miss != null) {
			rela_miss.setVisibility(View.INVISIBLE);
		}
		if(rela_none != null) {
			rela_none.setVisibility(View.VISIBLE);
		}
		if(listview != null) {
			listview.setVisibility(View.INVISIBLE);
		}
		// Each call replaces the retry listener with a new one that reloads from page 0.
		btn_load.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateAllData();
				if(HomePageFragment.address != null){
					requestHttp();
				}
			}
		});
		
	}

	/**
	 * Builds the placeholder row followed by one row per address. For example, two addresses give
	 * three rows, with the real areas at positions 1 and 2.
	 */
	private void initModelArea(ArrayList<Latest_Address> areadata) {
		models_area = new ArrayList<>();
		models_area.add(new TaskTypeModel("不限", "地区",null));
		if(areadata != null) {
			for (int i = 0; i < areadata.size(); i++) {
				Latest_Address model = areadata.get(i);
				TaskTypeModel typeModel = new TaskTypeModel();
				typeModel.setType(model.getArea_name());
				typeModel.setFlag(model.getArea_id());
				models_area.add(typeModel);
			}
		}
	}
	
	
	private void setPoupWindow() {
		DownLoadOk();
		typeMenu.setAdapter(new ArrayDropdownAdapter(this.models_type, getActivity(),1));
		areaMenu.setAdapter(new ArrayDropdownAdapter(this.models_area, getActivity(),2));
		classifyMenu.setAdapter(new ArrayDropdownAdapter(this.models_sort,getActivity(),3));
	
	}
	/**
	 * Area data, when present, rebuilds all three menu lists and their adapters, and is cached
	 * only while the device reports a connection. The page data is then merged. data must be
	 * non-null, since addAll would throw on null.
	 */
	@Override
	public void downLoadOk(ArrayList<Latest_Address> areadata,ArrayList<Latest_Date> data) {
		if(areadata != null && !areadata.isEmpty()) {
			initModelArea(areadata);
			initModelSort();
			initModelType();
			setPoupWindow();
			try {
				boolean isConnected =  EaseCommonUtils.isNetWorkConnected(getActivity());
				if(isConnected) {
					db.deleteAll(Latest_Address.class);
					db.saveAll(areadata);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		
		// list is never null here, so this branch always runs; the cache below is replaced by the
		// list as it stands once the new page is merged in.
		if(list != null) {
			DownLoadOk();
			if(isPullTo) {
				list.clear();
				list.addAll(data);
				adapter.notifyDataSetChanged();
			} else {
				list.addAll(data);
				adapter.notifyDataSetChanged();
			}
			if(EaseCommonUtils.isNetWorkConnected(getActivity()) ) {
				try {
					db.deleteAll(Latest_Date.class);
					// Stores the whole merged list, so after load-more the cache holds every page
					// shown so far, not just the last one.
					db.saveAll(list);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			// A new listener is attached on each success and replaces the previous one.
			listview.setOnScrollListener(new ScrollListener());
		} else if(isPullTo){
			list.clear();
			adapter.notifyDataSetChanged();
		}
		
		// In append mode, an empty page leaves a non-empty list visible; only a fully empty list
		// shows the empty panel.
		if(list.isEmpty()){
			DownLoadNull();
		}
	}
	private void initModelType() {
		models_type = new ArrayList<>();
		models_type.add(new TaskTypeModel("不限", "类型", null));
		for(int i = 0;i<=type.length-1;i++){
			// Flags are zero-based indexes. For example, type[0] sits at dropdown position 1 with
			// flag "0".
			TaskTypeModel typemodel = new TaskTypeModel(type[i],"0", i+"");
			models_type.add(typemodel);
		}
		
	}
	/**
	 * The same indexing applies to sort: "周结" is flag "1"; but "月结" is code 5, as the rows
	 * (LatestTimeAdapter.getSort) and the interests read it.
	 */
	private void initModelSort() {
		models_sort = new ArrayList<>();
		models_sort.add(new TaskTypeModel("不限", "分类", null));
		for(int i = 0;i<=sort.length-1;i++){
			TaskTypeModel model=new TaskTypeModel(sort[i],"0", (i == 3 ? 5 : i)+"");
			models_sort.add(model);
		}
	}
	
	@Override
	public void downLoadError(String result) {
		if (ptrl != null) {
			ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		}
		ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 1000);
		if(!isPullTo) {
			postion_flag--;
		}
		boolean isOkNull = false;
		// Fall back to the cached data when the request fails
		try {
			ArrayList<Latest_Address> dbaddress = (ArrayList<Latest_Address>) db.findAll(Latest_Address.class);
			ArrayList<Latest_Date> dbdate = (ArrayList<Latest_Date>) db.findAll(Latest_Date.class);
			// If either findAll returns null, neither the cache nor the error panel is shown.
			if(dbdate !=null && dbaddress != null) {
				// Cached rows go through the normal success path and always replace the list.
				isPullTo = true;
				downLoadOk(dbaddress, dbdate);
			}
		} catch (DbException e) {
			e.printStackTrace();
			isOkNull = true;
		}
		
		// Only a database exception shows the error panel with its retry button.
		if(isOkNull) {
			rela_miss.setVisibility(View.VISIBLE);
			if(listview != null) {
				listview.setVisibility(View.INVISIBLE);
			}
			if(rela_none != null) {
				rela_none.setVisibility(View.INVISIBLE);
			}
			
			btn_jump.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateAllData();
					if(HomePageFragment.address != null){
						requestHttp();
					}
				}
			});
			
		}
	}

	 /**
	  * The back-to-top button appears when scrolling stops with the last visible position at 5 or
	  * more, and hides while dragging or flinging. For example, a last visible position of 4 keeps
	  * it hidden.
	  */
	 private final class ScrollListener implements AbsListView.OnScrollListener{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				y = listview.getLastVisiblePosition();
				switch (scrollState){
					case SCROLL_STATE_IDLE:
						if (y>=5){
							backTop.setVisibility(View.VISIBLE);
						}
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						backTop.setVisibility(View.GONE);
						break;
					case SCROLL_STATE_FLING:
						backTop.setVisibility(View.GONE);
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				
			}
		}
}
