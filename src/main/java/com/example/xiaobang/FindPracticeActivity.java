/*
 * Shows a pull-to-refresh list of internship postings filtered by three dropdown menus (type,
 * area, sort), fetching pages through HttpUtil and caching the latest successful rows in a local
 * database. A refresh or a filter pick resets the page to 0 and sets isPullTo, so the reply
 * replaces the list; load-more advances the page and clears isPullTo, so the reply is appended.
 * Replies arrive through the listener callbacks: getFindPraticeDataOK rebuilds the menu models
 * from the area list before passing postings on, and getFindPraticeError falls back to cached rows
 * when a refresh fails. DownLoadOk, DownLoadNull and the error path switch between the list, an
 * empty placeholder and an error placeholder.
 */
package com.example.xiaobang;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.DropMenu.ArrayDropdownAdapter;
import com.example.DropMenu.DropdownMenu;
import com.example.DropMenu.FontIcon;
import com.example.DropMenu.OnDropdownItemClickListener;
import com.example.adapter.FindPracticeAdapter;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyFindPraticeListener;
import com.example.model.FindPractice_Area;
import com.example.model.FindPractice_Date;
import com.example.model.TaskTypeModel;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class FindPracticeActivity extends BaseActivity implements MyFindPraticeListener,DropdownMenu.DropdownMenuSelectListener,PullToRefreshLayout.OnRefreshListener{
	private DropdownMenu typeMenu, areaMenu,sortMenu;
    private TextView titleType, titleArea,titleSort;
    private ImageView img_back;
    private FontIcon iconType, iconArea,iconSort;
    private ArrayList<TaskTypeModel> models_type,models_area,models_sort;
    /**
     * Order matters: initModelType pairs the label at index i with the code string "i" for i from
     * 1 to 6, and index 0 is the "all" entry.
     */
    private String[] typs = {"全部", "技术/编程/数据","运营/产品/设计","人事/行政/财务","市场/管理/法务","投资/教育/艺术","服务/销售/其他"};
    private String[] sort = {"最新实习","薪资"};
    private ArrayList<FindPractice_Date> dateList;
    private FindPracticeAdapter adapter;
    private PullableListView list_task;
    private PullToRefreshLayout ptrl;
    /**
     * Zero-based page index sent with every list request; refresh and filter picks reset it to 0,
     * and load-more advances it.
     */
    private int postion=0;
    /**
     * Starts true so the first refresh fetches area data instead of postings; onRefresh clears it
     * after its first run.
     */
    private boolean isFirstIn=true;
    private RelativeLayout none,miss;
    private String areaParam,typeParam,sortParam,city;
    private DbUtils dbUtils;
    private Button backTop,btn_reload;
    /**
     * True when the next reply should replace the list (refresh or filter pick), false when it
     * should be appended (load-more); getFindPraticeError also branches on it.
     */
    private boolean isPullTo;
    /**
     * Last visible row position, recorded by ScrollListener each time the scroll state changes.
     */
    int y = 0;
    /**
	 * 初始化头部视图
	 */
	private void initDropDownMenuItemView() {
		 // onRefresh later reads titleArea's text to decide which request to send, so these views
		 // must be fetched before the first refresh.
		 titleType= typeMenu.getTitleView();
		 titleArea = areaMenu.getTitleView();
		 titleSort = sortMenu.getTitleView();
		 iconType = typeMenu.getmIconView();
		 iconArea = areaMenu.getmIconView();
		 iconSort = sortMenu.getmIconView();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	SystemBarTintManager tintManager = new SystemBarTintManager(this);
	       // 激活了状态栏颜色
	       tintManager.setStatusBarTintEnabled(true);
	       // 设置状态栏的颜色
	       tintManager.setStatusBarTintResource(R.color.white);
        setContentView(R.layout.activity_find_practice);
        // The database must be open before any reply arrives, because both success paths write to
        // it and the error path reads from it.
        ininDateBase();
        initView();
        // Every request passes city, so it is read before autoRefresh can start the first load.
        city=getIntent().getStringExtra("city");
        ptrl.setOnRefreshListener(this);
        // isFirstIn is always true on a new instance, so the first load starts without a user
        // gesture.
        if(isFirstIn){			
			ptrl.autoRefresh();
		}
        backTop = (Button)findViewById(R.id.backTop);
        btn_reload = (Button)findViewById(R.id.btn_reload);
        backTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list_task.setSelection(0);
				backTop.setVisibility(View.GONE);
			}
		});
        btn_reload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses the refresh path, so a reload also resets the page to 0 and replaces the
				// list.
				onRefresh(ptrl);
			}
		});
        

    }
    private void ininDateBase(){
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        // Database "xiaobang" at version 1 holds one table of cached postings and one of cached
        // areas.
        config.setDbName("xiaobang");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
			dbUtils.createTableIfNotExist(FindPractice_Date.class);
			dbUtils.createTableIfNotExist(FindPractice_Area.class);
		} catch (DbException e) {
			// Only logged; later cache reads and writes catch their own DbException.
			e.printStackTrace();
		}
    }

    private void initModelType() {
        models_type = new ArrayList<TaskTypeModel>();
        // The leading "all" entry uses "类型" and a null third argument, while the others use "0"
        // plus a code; for example position 2 ("运营/产品/设计") is the model built with "2".
        TaskTypeModel leftModel0 = new TaskTypeModel(typs[0], "类型", null);
        TaskTypeModel leftModel2 = new TaskTypeModel(typs[1], "0", "1");
        TaskTypeModel leftModel3 = new TaskTypeModel(typs[2], "0", "2");
        TaskTypeModel leftModel4 = new TaskTypeModel(typs[3], "0", "3");
        TaskTypeModel leftModel5 = new TaskTypeModel(typs[4], "0", "4");
        TaskTypeModel leftModel6 = new TaskTypeModel(typs[5], "0", "5");
        TaskTypeModel leftModel7 = new TaskTypeModel(typs[6], "0", "6");
        models_type.add(leftModel0);
        models_type.add(leftModel2);
        models_type.add(leftModel3);
        models_type.add(leftModel4);
        models_type.add(leftModel5);
        models_type.add(leftModel6);
        models_type.add(leftModel7);
    }
    private void initModelSort() {
        models_sort = new ArrayList<TaskTypeModel>();
        TaskTypeModel leftModel0 = new TaskTypeModel(sort[0], "排序", null);
        TaskTypeModel leftModel2 = new TaskTypeModel(sort[1], "0", "1");
        models_sort.add(leftModel0);
        models_sort.add(leftModel2);
    }

    private void initView() {//初始化视图
        typeMenu = (DropdownMenu) findViewById(R.id.dm_dropdown);
        areaMenu = (DropdownMenu)findViewById(R.id.dm_dropdown2);
        sortMenu = (DropdownMenu)findViewById(R.id.dm_dropdown3);
        img_back = (ImageView)findViewById(R.id.img_back);
        list_task = (PullableListView)findViewById(R.id.list_task);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        none = (RelativeLayout)findViewById(R.id.none);
        miss = (RelativeLayout)findViewById(R.id.miss);
        typeMenu.setDropdownMenuSelectListener(this);
        areaMenu.setDropdownMenuSelectListener(this);
        sortMenu.setDropdownMenuSelectListener(this);
        initDropDownMenuItemView();
        handleListener();
        dateList= new ArrayList<FindPractice_Date>();
        adapter = new FindPracticeAdapter(dateList,this);
        list_task.setAdapter(adapter);
    }

    /**
     * Reads models_type, models_area and models_sort, so the three init methods must have run
     * first, as getFindPraticeDataOK does.
     */
    private void setPoupWindow(){
    	DownLoadOk();
        typeMenu.setAdapter(new ArrayDropdownAdapter(models_type,this,1));
        areaMenu.setAdapter(new ArrayDropdownAdapter(models_area,this,2));
        sortMenu.setAdapter(new ArrayDropdownAdapter(models_sort,this,3));
    }
    private void initAreaInfo(ArrayList<FindPractice_Area> models){
        if(models!=null&&!models.isEmpty()){
        	// The cache is replaced only while online, so rows replayed from the cache during an
        	// offline failure are not written back over themselves.
        	if(EaseCommonUtils.isNetWorkConnected(this)){
            	 try {
     				dbUtils.deleteAll(FindPractice_Area.class);
     				dbUtils.saveAll(models);
     			} catch (DbException e) {
     				e.printStackTrace();
     			}

            }
        	models_area = new ArrayList<TaskTypeModel>();
        	// A "不限" entry is put first, so menu positions are one higher than the indexes in
        	// models: the area at models index 0 sits at menu position 1.
        	TaskTypeModel leftModel0 = new TaskTypeModel("不限", "地区", null);
            models_area.add(leftModel0);
        	if(models!=null&&!models.isEmpty()){
        		for(int i=0;i<models.size();i++){
        			FindPractice_Area date=  models.get(i);
        			TaskTypeModel leftModel = new TaskTypeModel(date.getArea_name(), "0", date.getArea_id());
        			models_area.add(leftModel);
        		}
        	}
        }
    }

    private void handleListener() {
    	sortMenu.setOnItemClickListener(new OnDropdownItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the sort value changes; the current area and type values are kept and sent
				// again with page 0.
				sortParam = models_sort.get(position).getFlag();
				postion=0;
				isPullTo=true;
				HttpUtil.getDateForFindPracrice(HomePageFragment.uid,FindPracticeActivity.this, areaParam,typeParam,sortParam,city,FindPracticeActivity.this,postion);
			}
		});
    	areaMenu.setOnItemClickListener(new OnDropdownItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				areaParam = models_area.get(position).getFlag();
				postion=0;
				isPullTo=true;
				HttpUtil.getDateForFindPracrice(HomePageFragment.uid,FindPracticeActivity.this, areaParam,typeParam,sortParam,city,FindPracticeActivity.this,postion);
			}
		});
    	typeMenu.setOnItemClickListener(new OnDropdownItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				typeParam = models_type.get(position).getFlag();
				postion=0;
				isPullTo=true;
				HttpUtil.getDateForFindPracrice(HomePageFragment.uid,FindPracticeActivity.this, areaParam,typeParam,sortParam,city,FindPracticeActivity.this,postion);
			}
		});
        img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
    
    private final class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Read on every state change; only the idle branch uses it.
			y=list_task.getLastVisiblePosition();
			switch (scrollState) {
			case SCROLL_STATE_FLING:
				backTop.setVisibility(View.GONE);
				break;
			case SCROLL_STATE_IDLE:{
				// Example: stopping with row 7 as the last visible one shows the back-to-top
				// button, while stopping with row 3 leaves it as it was.
				if (y >= 5) {
					backTop.setVisibility(View.VISIBLE);
				} 
				break;
			}
			case SCROLL_STATE_TOUCH_SCROLL:
				backTop.setVisibility(View.GONE);
				break;
			}
		}
		
	}

	@Override
	public void getFindPraticeDataOK(ArrayList<FindPractice_Date> date,ArrayList<FindPractice_Area> area) {
		// Menus are rebuilt on every successful reply, including replays from the cache, so their
		// entries follow the latest area list.
		initAreaInfo(area);
        initModelSort();
        initModelType();
        setPoupWindow();
        if(date!=null){
        	getFindPraticeDateOK(date);
        }else{
        	// With no posting list in the reply, the empty placeholder appears only if nothing is
        	// already on screen.
        	if(dateList.isEmpty()){
        		DownLoadNull();
        	}
        }
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
	@Override
	public void getFindPraticeError(String errorInfo) {
		if(ptrl!=null){
			ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		}
		ToastManager.showToast(this, "糟糕,网络连接失败", 1000);
		// Only a load-more undoes its page step; a refresh already set the page to 0.
		if(!isPullTo){
			postion--;
		}
		if(isPullTo){
			// Stays true only when reading the cache throws, which is the one case that shows the
			// error placeholder.
			boolean isOkNull=true;
			try {
				// Cached rows are replayed through the success path. Because isPullTo is true
				// here they replace dateList.
				ArrayList<FindPractice_Date> date = (ArrayList<FindPractice_Date>) dbUtils.findAll(FindPractice_Date.class);
				ArrayList<FindPractice_Area> area = (ArrayList<FindPractice_Area>) dbUtils.findAll(FindPractice_Area.class);
				getFindPraticeDataOK(date,area);
				isOkNull=false;
			} catch (DbException e) {
				e.printStackTrace();
			}
			if(isOkNull){
				miss.setVisibility(View.VISIBLE);
				if(list_task!=null)
					list_task.setVisibility(View.INVISIBLE);
				if(none!=null)
				none.setVisibility(View.INVISIBLE);
			}
			ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		}
	}
	
	 @Override
	public void getFindPraticeDateOK(ArrayList<FindPractice_Date> date) {
	    	if(date!=null){
	    		// As with areas, the posting cache is overwritten only while online.
	    		if(EaseCommonUtils.isNetWorkConnected(this)){
	    			try {
						dbUtils.deleteAll(FindPractice_Date.class);
						dbUtils.saveAll(date);
					} catch (DbException e) {
						e.printStackTrace();
					}
	    		}
	    	  DownLoadOk();
	    	  // A refresh swaps in the new rows; a load-more appends them after the existing ones.
	    	  if(isPullTo){
	    		  dateList.clear();
	    		  dateList.addAll(date);
	    		  adapter.notifyDataSetChanged();
	    	  }else{
	    		  dateList.addAll(date);
	    		  adapter.notifyDataSetChanged();
	    	  }
	    	  // Installed after each successful load; an AbsListView keeps one scroll listener, so
	    	  // this replaces the previous one.
	    	  list_task.setOnScrollListener(new ScrollListener());
	    	}else{
				// A refresh that returns no list empties the screen; a load-more with no list
				// leaves the current rows alone.
				if(isPullTo){
	    		  dateList.clear();
	    		  adapter.notifyDataSetChanged();
	    	  }
			}
	    	if(dateList.isEmpty()){
	    		DownLoadNull();
	    	}
	    	ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
	 /**
	  * Shows the list and hides both placeholders; the null checks allow calls before initView has
	  * run.
	  */
	 private void DownLoadOk(){
		 	if(miss!=null)
			miss.setVisibility(View.INVISIBLE);
	    	if(none!=null)
			none.setVisibility(View.INVISIBLE);
	    	if(list_task!=null)
			list_task.setVisibility(View.VISIBLE);
	 }
	 /**
	  * Shows the empty placeholder ("none") in place of the list and keeps the error placeholder
	  * hidden.
	  */
	 private void DownLoadNull(){
		 	if(miss!=null)
			miss.setVisibility(View.INVISIBLE);
	    	if(none!=null)
			none.setVisibility(View.VISIBLE);
	    	if(list_task!=null)
			list_task.setVisibility(View.INVISIBLE);
	 }
	@Override
	public void onHandlerTilteColor(View view) {
		// Marks the menu whose view matches as the current one; other views are ignored.
		if (view == typeMenu) {
			typeMenu.setCurrent(true);
		} else if (view == areaMenu) {
			areaMenu.setCurrent(true);
		} else if (view == sortMenu) {
			sortMenu.setCurrent(true);
		}
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isPullTo=true;
		postion=0;
		// Postings are requested directly only after the first refresh and once the area title no
		// longer reads "地区"; otherwise area data is requested with the city.
		if(!"地区".equals(titleArea.getText().toString())&&!isFirstIn){
			HttpUtil.getDateForFindPracrice(HomePageFragment.uid,FindPracticeActivity.this, areaParam,typeParam,sortParam,city,FindPracticeActivity.this,postion);
		}else{
			HttpUtil.getAreaDataForFindPracrice(HomePageFragment.uid,FindPracticeActivity.this,city,FindPracticeActivity.this);
		}
		// Cleared after the request is sent, so only the first call takes the area branch for that
		// reason.
		isFirstIn=false;
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Advances the page before the request; a failed load-more rolls it back, so the next
		// attempt asks for the same page again.
		postion++;
		isPullTo=false;
		HttpUtil.getDateForFindPracrice(HomePageFragment.uid,FindPracticeActivity.this, areaParam,typeParam,sortParam,city,FindPracticeActivity.this,postion);
	}
	}
