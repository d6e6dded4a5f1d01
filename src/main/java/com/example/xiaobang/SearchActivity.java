/*
 * Searches part-time jobs by keyword in the current city and shows the results in a
 * pull-to-refresh list. The search button or a pull-down resets the page to 0, and a pull-up moves
 * to the next page. Each request posts the keyword, city id, page and sort flag to api/search.php.
 * The reply's own "type" field decides which of three model lists is filled and which adapter goes
 * on the list. A popup under the sort label changes the flag used by later requests. The miss
 * panel shows on a network failure, and the list shows on success.
 */
package com.example.xiaobang;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.SearchOffAdapter;
import com.example.adapter.SearchOnAdapter;
import com.example.adapter.SearchSxAdapter;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.model.SearchOffModel;
import com.example.model.SearchOnModel;
import com.example.model.SearchSxModel;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ReaderFlie;
import com.example.utils.ToastManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements OnClickListener,PullToRefreshLayout.OnRefreshListener{

	private ImageView img_back;
	private TextView txt_search,txt_sort;
	private PullableListView listView;
	private RelativeLayout rela_sort,none,miss;
	private EditText txt_sou;
	
	/**
	 * Only one of these three lists is filled per reply, picked by the reply's type: 1 fills list,
	 * 2 fills onlist, 3 fills sxlist.
	 */
	private ArrayList<SearchOffModel> list;
	private ArrayList<SearchOnModel> onlist;
	private ArrayList<SearchSxModel> sxlist;
	
	/**
	 * Set from the reply, not from flag, so the adapter shown follows what the server returned.
	 */
	private String type;
	private PullToRefreshLayout ptrl;
	/**
	 * postion is the page index sent as "page". flag is the sort choice sent as "type"; it starts
	 * at 1, matching the first popup option.
	 */
	private int postion,flag = 1;
	private boolean isPullTo;
	
	private PopupWindow popupWindow;
	private View bg_popupwindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this); // 状态栏着色
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_search);
		// Resizes the layout for the keyboard and opens the keyboard as soon as the screen
		// appears, ready for typing a keyword.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_sou=(EditText)findViewById(R.id.txt_sou);
		txt_search=(TextView)findViewById(R.id.txt_search);
		listView=(PullableListView)findViewById(R.id.listview);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		rela_sort=(RelativeLayout)findViewById(R.id.RELA);
		txt_sort=(TextView)findViewById(R.id.txt_sort);
		
		none=(RelativeLayout)findViewById(R.id.none);
		miss=(RelativeLayout)findViewById(R.id.miss);

		
		list=new ArrayList<>();
		onlist=new ArrayList<>();
		sxlist=new ArrayList<>();
		
		img_back.setOnClickListener(this);
		txt_search.setOnClickListener(this);
		rela_sort.setOnClickListener(this);
		ptrl.setOnRefreshListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.RELA:			
			// A fresh popup is built on every tap and then shown anchored under the sort label.
			showPopUp();
			showPopuWindow(txt_sort);
			break;
		case R.id.txt_search:
			// An empty keyword only shows a toast and sends no request. The keyboard is hidden in
			// both cases.
			if (TextUtils.isEmpty(txt_sou.getText().toString())) {
				ToastManager.showToast(this, "请输入兼职名称/关键字", 2000);
			} else {
				// A new search always starts from the first page.
				postion = 0;
				getDate();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txt_sou.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}

	private void getDate() {
		String sou = txt_sou.getText().toString().trim(); // 搜索关键字
		// A city name without the "市" suffix gets it appended, so the area-id lookup always
		// receives the suffixed form.
		String tempCity = HomePageFragment.address;
		if (!tempCity.contains("市")) {
			tempCity += "市";
		}
		// 将城市转换为ID形式
		String id = ReaderFlie.getAreaIdForOneFileCity(this, tempCity);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("job", sou);
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		params.addBodyParameter("city", id);
		params.addBodyParameter("page", postion+"");
		params.addBodyParameter("type", flag+"");
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/search.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				miss.setVisibility(View.VISIBLE);
				if(listView != null){
					listView.setVisibility(View.INVISIBLE);
				}
				if(none != null){
					none.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				// The list is made visible before parsing, so a reply that fails to parse still
				// shows the list.
				DownLoadOk();
				String result=arg0.result.toString();
				// Clearing all three lists makes each reply replace, not extend, what is shown;
				// this holds for load-more pages too.
				list.clear();
				onlist.clear();
				sxlist.clear();
				list.clear();
				onlist.clear();
				sxlist.clear();
				
				JSONObject jsObject = null;
				try {
					jsObject = new JSONObject(result);
					type = jsObject.getString("type");
					// The literal "null" in "date" means no results. The lists then stay empty,
					// and if type is 1 to 3 an empty adapter still replaces the old results.
					if (jsObject.getString("date").equals("null")) {
						ToastManager.showToast(SearchActivity.this, "搜索无结果", 1000);
					}else{
						if (type.equals("1")) {
							
							// Each branch has its own try, so a bad entry ends parsing of that
							// array. The entries parsed before it stay in the list and are still
							// shown.
							try {
								JSONArray array = jsObject.getJSONArray("date");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									SearchOffModel off=new SearchOffModel();
									off.setId(object.getLong("id"));
									off.setJob_name(object.getString("job_name"));
									off.setSalary(object.getString("salary"));
									off.setAddtime(object.getString("addtime"));
									off.setMethod(object.getString("method"));
									off.setParttime_job(object.getString("parttime_job"));
									off.setCity_id(object.getString("city_id"));
									off.setTop_level(object.getString("top_level"));
									off.setArea_name(object.getString("area_name"));
									off.setCity_name(object.getString("city_name"));
									off.setArea_id(object.getString("area_id"));
									off.setArea_name(object.getString("area_name"));
									off.setSalary_type(object.getString("salary_type"));
									off.setStart_time(object.getString("start_time"));
									off.setEnd_time(object.getString("end_time"));
									off.setType(object.getString("type"));
									off.setNewtime(object.getString("newtime"));
									off.setLat(object.getString("lat"));
									off.setLon(object.getString("lon"));
									off.setSex(object.getString("sex"));
									off.setUser_id(object.getString("user_id"));
									off.setWorktime(object.getString("worktime"));
									off.setLogo(object.getString("logo"));
									off.setRezhen(object.getString("rezhen"));
									// These three fields are read as ints; a non-numeric value
									// throws and ends the loop at that entry.
									off.setTime_type(object.getInt("time_type"));
									off.setDayNum(object.getInt("dayNum"));
									off.setRz(object.getInt("rz"));
									list.add(off);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (type.equals("2")) {
							
							try {
								JSONArray array = jsObject.getJSONArray("date");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									SearchOnModel off=new SearchOnModel();
									off.setId(object.getString("id"));
									off.setName(object.getString("name"));
									off.setPerson_vade(object.getString("person_vade"));
									off.setSalary(object.getString("salary"));
									off.setNumber(object.getString("number"));
									off.setNews(object.getString("news"));
									off.setXj(object.getString("xj"));
									onlist.add(off);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (type.equals("3")) {

							try {
								JSONArray array = jsObject.getJSONArray("date");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									SearchSxModel off=new SearchSxModel();
									off.setId(object.getString("id"));
									off.setName(object.getString("name"));
									off.setLogo(object.getString("logo"));
									off.setSalary(object.getString("salary"));
									off.setSalary_type(object.getString("salary_type"));
									off.setArea_name(object.getString("area_name"));
									off.setType(object.getString("type"));
									off.setCompany_name(object.getString("company_name"));
									sxlist.add(off);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A new adapter is built for every reply. A type outside 1 to 3 sets no adapter,
				// so the previous results stay on screen.
				if (list != null || onlist != null || sxlist != null) {
					if ("1".equals(type)) {
						SearchOffAdapter adapter=new SearchOffAdapter(list, SearchActivity.this);
						listView.setAdapter(adapter);
					}else if("2".equals(type)){
						SearchOnAdapter adapter=new SearchOnAdapter(onlist, SearchActivity.this);
						listView.setAdapter(adapter);
					}else if ("3".equals(type)) {
						SearchSxAdapter adapter=new SearchSxAdapter(sxlist,SearchActivity.this);
						listView.setAdapter(adapter);
					}
					

				}  
			}
		});
	}
	

	/**
	 * The popup is focusable and touchable outside. The empty BitmapDrawable background lets a
	 * touch outside the popup dismiss it.
	 */
	private void showPopUp() {
		bg_popupwindow = LayoutInflater.from(this).inflate(
				R.layout.search_popu_item, null);
		popupWindow = new PopupWindow(bg_popupwindow,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置监听
		bg_popupwindow.findViewById(R.id.rela_one).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Acts only while the popup is showing, so a late click after dismissal
						// changes nothing.
						if (popupWindow != null && popupWindow.isShowing()) {
							txt_sort.setText("最新");
							// Changing flag does not search again; it takes effect on the next
							// search, refresh or load-more.
							flag=1;
							popupWindow.dismiss();
						}
					}
				});
		bg_popupwindow.findViewById(R.id.rela_two).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							txt_sort.setText("线上");
							flag=2;
							popupWindow.dismiss();
						}
					}
				});
		bg_popupwindow.findViewById(R.id.rela_three).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							// The third option leaves flag unchanged and only shows a toast before
							// closing.
							ToastManager.showToast(SearchActivity.this, "此功能暂未开放", 1500);
							popupWindow.dismiss();
						}

					}
				});

	}

	/**
	 * Success state: both the miss panel and the no-result panel are hidden, and the list is
	 * shown. The null checks allow a call before initView.
	 */
	private void DownLoadOk() {
		if (miss!=null) {
			miss.setVisibility(View.GONE);
		}
		if (none!=null) {
			none.setVisibility(View.GONE);
		}
		if (listView!=null) {
			listView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * No-result state: the no-result panel is shown, and both the list and the miss panel are
	 * hidden.
	 */
	private void DownLoadNull() {
		if (miss!=null) {
			miss.setVisibility(View.GONE);
		}
		if (none!=null) {
			none.setVisibility(View.VISIBLE);
		}
		if (listView!=null) {
			listView.setVisibility(View.GONE);
		}
		
	}
	
	private void showPopuWindow(View v) {
		popupWindow.setFocusable(true);
		// Drops the popup below the anchor, shifted 100 pixels to the left.
		popupWindow.showAsDropDown(v, -100, 0);
		popupWindow.update();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Restarts from page 0. The refresh indicator is closed right away, not when the reply
		// arrives.
		postion = 0;
        getDate();
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Moves to the next page. Because onSuccess clears the lists, that page replaces the rows
		// already shown, and the load-more indicator closes at once.
		postion ++;
		getDate();
		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

	
}
