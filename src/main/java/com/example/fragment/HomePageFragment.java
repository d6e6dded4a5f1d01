/*
 * Drives the app's home screen: it builds the header, banner, shortcut tiles and a job list, and
 * keeps the header styled as the page scrolls. On creation it starts continuous AMap location
 * updates, reads the stored uid and POSTs to api/index.php. Each successful response is cached in
 * SharedPreferences, and that cache is replayed when a request fails. HandlerGetData and
 * getListView both fill the shared offlist, onlist and sxlist, chosen by the response's "type",
 * and swap in the matching adapter; getListView pages through api/interest.php using postion and
 * isPullTo. A login broadcast, a city picked on the map, a customization result, pull-to-refresh
 * and the location upload callback all lead back to updateDataForUid.
 */
package com.example.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.example.adapter.InterestOnAdapter;
import com.example.adapter.SearchOffAdapter;
import com.example.adapter.SearchSxAdapter;
import com.example.banner.BannerLayout;
import com.example.interfaces.HomePageCityListener;
import com.example.interfaces.MainBadgeViewListener;
import com.example.login.LoginActivity;
import com.example.model.AppDate;
import com.example.model.BannerImage;
import com.example.model.HomePageOnModel;
import com.example.model.SearchOffModel;
import com.example.model.SearchSxModel;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.utils.BroadcastCenter;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.example.utils.NewsHistorysUtls;
import com.example.utils.ObservableScrollView;
import com.example.utils.ReaderFlie;
import com.example.utils.ToastManager;
import com.example.welcome.NetManager;
import com.example.xiaobang.GanMaActivity;
import com.example.xiaobang.HtmlGanMaActivity;
import com.example.xiaobang.InterestCustomization;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.MapLocationActivity;
import com.example.xiaobang.MyApprenticeAcitvity;
import com.example.xiaobang.MyMissionActivity;
import com.example.xiaobang.NewReleaseTaskActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.SearchActivity;
import com.example.xiaobang.StrategyActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, banner-click, location, scroll, pull-to-refresh and
 * HomePageCityListener callback, so every one of these paths runs on this instance and shares its
 * fields.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, BannerLayout.OnBannerItemClickListener, AMapLocationListener, ObservableScrollView.ScrollViewListener, PullToRefreshLayout.OnRefreshListener, HomePageCityListener {
	/**
	 * Stays 0 until the first global layout; the scroll listener is attached only after it is set,
	 * so onScrollChanged's division by imageHeight runs with the measured banner height.
	 */
	private int imageHeight; // banner图片滚动的距离
	private Intent mIntent;
	private View contextView;
	private ImageView img_icon, img_photo, img_sou;
	private TextView txt_sou, txt_view, txt_dingzhi, txt_mianfei, txt_jike,
			txt_time;
	/**
	 * These static view references are reassigned from the new layout each time initView runs, so
	 * other code reading them sees the views of the latest created view.
	 */
	public static RelativeLayout RELATIVE, rela3, rela_search1, rl_dingwei,
			rela_tiao;
	public static TextView txt_addr;
	private MyListView listView;
	private LinearLayout rb_latest, rb_online, rb_find, rb_mytask,
			rb_myapprentice, rb_release_task, rb_raiders, rb_expect_more;
	// 用来请求分类数据
	public static String uid;
	/**
	 * Area id of the current city, looked up by ReaderFlie from the city name with a "市" suffix;
	 * getListView sends it as the "city" parameter.
	 */
	private String id;
	public static String person_head, phone, name;

	public BannerLayout bannerLayout;
	private String aurl;
	/**
	 * Starts as "上海" and is replaced by the city from a location fix or from the map picker; it is
	 * also the fallback when the picker reports that no location was found.
	 */
	public static String address = "上海";
	public static double lat;
	public static double lon;
	public static String addr;

	private NetManager manager;
	private AlertDialog alertDialog;

	private InterestOnAdapter onAdapter;
	private SearchSxAdapter sxAdapter;
	/**
	 * "1", "2" or "3" from the last parsed response; it decides which of the three lists is filled
	 * and which adapter is set, and onActivityResult reads it to choose the city extra.
	 */
	private String type;
	private ArrayList<SearchOffModel> offlist;
	private ArrayList<HomePageOnModel> onlist;
	private ArrayList<SearchSxModel> sxlist;
	private SearchOffAdapter adapter;
	public static RelativeLayout rel;
	private ArrayList<SearchOffModel> list;
	private ArrayList<BannerImage> imageViews;
	private DbUtils dbUtils;
	private MainBadgeViewListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The database must exist before any response is parsed, because both parsers and the
		// list-failure path read or write dbUtils.
		ininDateBase(); // 初始化数据库

		NewsHistorysUtls.getInstance().init(getActivity());

	}

	/**
	 * 初始化数据库
	 */

	private void ininDateBase() {
		// The database name and version are fixed, so every instance of this fragment opens the
		// same local store.
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
		config.setDbName("xiaobang");
		config.setDbVersion(1);
		dbUtils = DbUtils.create(config);
		try {
			// Creating the table only when absent makes repeated fragment creation harmless; a
			// failure is just logged, and later DbUtils calls catch their own DbException.
			dbUtils.createTableIfNotExist(SearchOffModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置消息数量
	 */

	public void refresh() {
		// Only does work when a badge listener is set; the count is the chat client's total of
		// unread messages.
		if (listener != null) {
			int count = EMClient.getInstance().chatManager()
					.getUnreadMsgsCount();
			listener.handlerBadge(count);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.activity_new_page1, container,
				false);
		// The login receiver is registered before any data is requested, so a login broadcast
		// arriving during the first load still triggers a reload.
		broadcastCenter = BroadcastCenter.getInstance();
		broadcastCenter.init(getActivity());
		broadcastCenter.registerReceiver(homeBroadCastReceiver,
				"com.xiaobang.login");
		// initView must run first: it binds the views that updateDataForUid's response handling
		// writes to and computes the first city id.
		initView();
		updateDataForUid();
		// The NetManager is only used in onActivityResult, so creating it after the first request
		// does not affect that request.
		manager = new NetManager(getContext());

		return contextView;
	}

	private String szImei;
	private View include;
	private String one;
	private PullToRefreshLayout mPullToRefreshView;
	private boolean isPullTo;

	private void initView() {
		// 获取imei码
		TelephonyManager TelephonyMgr = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is kept only to be sent as "open_id" with the home request.
		szImei = TelephonyMgr.getDeviceId();
		rel = (RelativeLayout) contextView.findViewById(R.id.rel);
		rl_dingwei = (RelativeLayout) contextView.findViewById(R.id.rl_dingwei);
		rela_tiao = (RelativeLayout) contextView.findViewById(R.id.rela_tiao);
		rela3 = (RelativeLayout) contextView.findViewById(R.id.rela3);
		rb_latest = (LinearLayout) contextView.findViewById(R.id.line1);
		rb_online = (LinearLayout) contextView.findViewById(R.id.line2);
		rb_find = (LinearLayout) contextView.findViewById(R.id.line3);
		rb_mytask = (LinearLayout) contextView.findViewById(R.id.line4);
		rb_myapprentice = (LinearLayout) contextView.findViewById(R.id.line5);
		rb_release_task = (LinearLayout) contextView.findViewById(R.id.line6);
		rb_raiders = (LinearLayout) contextView.findViewById(R.id.line7);
		rb_expect_more = (LinearLayout) contextView.findViewById(R.id.line8);
		listView = (MyListView) contextView.findViewById(R.id.listView);
		RELATIVE = (RelativeLayout) contextView.findViewById(R.id.RELATIVE);
		txt_addr = (TextView) contextView.findViewById(R.id.txt_dingwei);
		txt_sou = (TextView) contextView.findViewById(R.id.txt_sou);
		img_icon = (ImageView) contextView.findViewById(R.id.img_icon);
		txt_view = (TextView) contextView.findViewById(R.id.view2);
		img_sou = (ImageView) contextView.findViewById(R.id.img_sou);
		txt_dingzhi = (TextView) contextView.findViewById(R.id.txt_dingzhi);
		txt_mianfei = (TextView) contextView.findViewById(R.id.txt_mianfei);
		txt_jike = (TextView) contextView.findViewById(R.id.txt_jike);
		txt_time = (TextView) contextView.findViewById(R.id.txt_time);
		img_photo = (ImageView) contextView.findViewById(R.id.img_photo);
		bannerLayout = (BannerLayout) contextView
				.findViewById(R.id.bannerLayout);
		// Bound to the same R.id.rel view as rel, so the scroll styling and the focus handling act
		// on one header view.
		rela_search1 = (RelativeLayout) contextView.findViewById(R.id.rel);
		scrollView = (ObservableScrollView) contextView
				.findViewById(R.id.SCROLL);// 滚动布局
		mPullToRefreshView = (PullToRefreshLayout) contextView
				.findViewById(R.id.refresh_view);
		include = contextView.findViewById(R.id.none);
		// The three lists are created once per view; the home data and a non-append getListView
		// load replace what they hold.
		offlist = new ArrayList<>();
		onlist = new ArrayList<>();
		sxlist = new ArrayList<>();
		rb_latest.setOnClickListener(this);
		rb_online.setOnClickListener(this);
		rb_find.setOnClickListener(this);
		rb_mytask.setOnClickListener(this);
		rb_myapprentice.setOnClickListener(this);
		rb_release_task.setOnClickListener(this);
		rb_raiders.setOnClickListener(this);
		rb_expect_more.setOnClickListener(this);
		txt_addr.setOnClickListener(this);
		txt_dingzhi.setOnClickListener(this);

		list = new ArrayList<SearchOffModel>();
		RELATIVE.setOnClickListener(this);
		rela3.setOnClickListener(this);
		rela_tiao.setOnClickListener(this);
		rl_dingwei.setOnClickListener(this);
		// Giving focus to the header view keeps the list from taking focus and scrolling the page
		// to it when its adapter is set.
		rel.setFocusable(true);
		rel.setFocusableInTouchMode(true);
		rel.requestFocus();
		
		mPullToRefreshView.setOnRefreshListener(this);
		// 定位
		InitLocation();
		String citys = address;
		// The area lookup expects a name with the "市" suffix, e.g. the default "上海" becomes "上海市";
		// a name already containing it is used as is.
		if (!citys.contains("市")) {
			citys = citys + "市";
		}
		//初始化布局后取得id
		id = ReaderFlie.getAreaIdForOneFileCity(getActivity(),
				citys);
		initListeners();

	}

	/**
	 * ScrollView的状态改变及banner的高度 事件
	 */
	private void initListeners() {
		// The banner height is only known after layout, so it is read from a global-layout
		// callback rather than in initView.
		ViewTreeObserver vto = bannerLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so imageHeight is measured once
				// and the scroll listener is attached once.
				bannerLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				imageHeight = bannerLayout.getHeight(); // 获取banner的高度
				scrollView.setScrollViewListener(HomePageFragment.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela3:
			mIntent = new Intent(getActivity(), SearchActivity.class);
			startActivity(mIntent);
			break;
		case R.id.line1:
			// The cast requires the hosting activity to be MainActivity; tile 1 switches to tab 2
			// with "thatest" and tile 2 to tab 3 with "online".
			MainActivity parentActivity = (MainActivity) getActivity();
			parentActivity.settabselection(2);
			parentActivity.change("thatest", null);
			break;
		case R.id.line2:
			MainActivity parentActivity1 = (MainActivity) getActivity();
			parentActivity1.settabselection(3);

			parentActivity1.change("online", null);
			break;
		case R.id.line4:
			mIntent = new Intent(getActivity(), MyMissionActivity.class);
			// one holds the first entry of the last "myjob" array; each of the four known labels
			// maps to flag 1 to 4, and any other value, or none yet, sends no "flag" extra.
			if (one != null) {
				if (one.equals("发布者-线上任务"))
					mIntent.putExtra("flag", 1);
				else if (one.equals("领取者-线上任务"))
					mIntent.putExtra("flag", 2);
				else if (one.equals("发布者-线下任务"))
					mIntent.putExtra("flag", 3);
				else if (one.equals("领取者-线下任务"))
					mIntent.putExtra("flag", 4);
			}

			// flag_type 2 is put on every launch from this tile, whatever one holds.
			mIntent.putExtra("flag_type", 2);
			startActivity(mIntent);

			break;
		case R.id.line5:
			mIntent = new Intent(getActivity(), MyApprenticeAcitvity.class);
			startActivity(mIntent);

			break;
		case R.id.line6:
			mIntent = new Intent(getActivity(), NewReleaseTaskActivity.class);
			startActivity(mIntent);
			break;
		case R.id.line7:

			mIntent = new Intent(getActivity(), StrategyActivity.class);
			mIntent.putExtra("flag", 0);
			startActivity(mIntent);
			break;

		case R.id.RELATIVE:
			// 干妈计划
			mIntent = new Intent(getActivity(), GanMaActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rela_tiao:
			// aurl comes from the "act" block of the home data; an empty value or "#" means there
			// is no page to open, and the click is ignored.
			if (aurl != null && !aurl.equals("") && !aurl.equals("#")) {
				mIntent = new Intent(getActivity(), HtmlGanMaActivity.class);
				mIntent.putExtra("flag", 1);
				mIntent.putExtra("aurl", aurl);
				startActivity(mIntent);
			}
			break;
		case R.id.txt_dingzhi:
			// "0" is the default stored when no uid has been saved, so an empty or "0" uid is
			// treated as logged out and a login prompt is shown instead.
			if (uid.equals("") || uid.equals("0") || uid == null) {
				CommonDialog dialog3 = new CommonDialog(getActivity());
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {

					@Override
					public void onClick() {
						// 跳转登录
						Intent mIntent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(mIntent);

					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {

					@Override
					public void onClick() {

					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			} else {
				mIntent = new Intent(getActivity(), InterestCustomization.class);
				mIntent.putExtra("type", type);
				// Request code 111 is matched in onActivityResult, where result code 222 resets
				// paging and reloads the home data.
				startActivityForResult(mIntent, 111);
			}

			break;
		case R.id.txt_dingwei:
			mIntent = new Intent(getActivity(), MapLocationActivity.class);
			// Both location views open the same map picker under request code 123, whose result
			// changes the city and reloads the list.
			startActivityForResult(mIntent, 123);
			break;
		case R.id.rl_dingwei:
			mIntent = new Intent(getActivity(), MapLocationActivity.class);
			startActivityForResult(mIntent, 123);
			break;
		}

	}

	private void getDate() {
		RequestParams params = new RequestParams();
		// flag "index" selects the home payload; uid and the device id identify the caller.
		params.addBodyParameter("flag", "index");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("open_id", szImei);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
				params, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On any request failure the last cached response is parsed instead, so
						// the screen still shows the previous data when offline.
						setHomeData();
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString();
						// Only a non-empty body overwrites the cache, but the body is parsed in
						// either case.
						if (result != null && !result.equals("")) {
							saveHomeData(result);
						}
						HandlerGetData(result);
					}

				});
	}

	/**
	 * @param result
	 *            <p>
	 *            保存 首页默认数据
	 *            <p>
	 */
	private void saveHomeData(String result) {
		// The whole raw response is stored under "homedata"; commit writes synchronously, so the
		// cache is in place before parsing starts.
		SharedPreferences sPreferences = getActivity().getSharedPreferences(
				"homepagefragment", getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putString("homedata", result);
		editor.commit();
	}

	protected void setHomeData() {
		SharedPreferences sPreferences = getActivity().getSharedPreferences(
				"homepagefragment", getActivity().MODE_PRIVATE);
		// If no response was ever cached there is nothing to show and the method returns without
		// touching the views.
		String data = sPreferences.getString("homedata", null);
		if (data != null) {
			HandlerGetData(data);
		}
	}

	/**
	 * @param result
	 *            <p>
	 *            解析首页数据
	 *            <p>
	 */
	private void HandlerGetData(String result) {
		// 列表不抢占焦点
		listView.setFocusable(false);

		// The three lists are cleared only after the JSON parses, so a malformed body throws
		// before the clear and leaves the current lists and adapter in place.
		try {
			JSONObject obj = new JSONObject(result);
			offlist.clear();
			onlist.clear();
			sxlist.clear();
			// The "date" object holds the user fields copied into the static name, phone and
			// person_head, plus the "act" card and the "banner" array.
			JSONObject object = obj.optJSONObject("date");
			if (object != null) {
				name = object.optString("name");
				phone = object.optString("phone");
				person_head = object.optString("person_head");
				JSONObject array = object.optJSONObject("act");
				if (array != null && array.length() > 0) {
					String name = array.optString("name");
					String desc = array.optString("desc");

					String logo = array.optString("logo");
					String time = array.optString("time");
					aurl = array.optString("aurl");
					// Each card field is applied only when it is non-empty and not the text
					// "null", so a missing field leaves the view's previous text or image.
					if (name != null && !name.equals("")
							&& !name.equals("null")) {
						txt_mianfei.setText(name);
					}
					if (desc != null && !desc.equals("")
							&& !desc.equals("null")) {
						txt_jike.setText(desc);
					}
					if (logo != null && !logo.equals("")
							&& !logo.equals("null")) {
						Glide.with(getActivity())
								.load(HttpUtil.imgUrl + logo).into(img_photo);
					}
					if (time != null && !time.equals("")
							&& !time.equals("null")) {
						txt_time.setText(time);
					}
				}

				// 轮播图数据
				JSONArray banner = object.optJSONArray("banner");
				if (banner != null && banner.length() > 0) {
					// A new banner list is built on each parse; entries whose "moble" is not "1"
					// are dropped, e.g. three entries marked 1, 0, 1 give two images.
					imageViews = new ArrayList<BannerImage>();
					for (int i = 0; i < banner.length(); i++) {
						BannerImage bannerImage = new BannerImage();
						JSONObject object2 = banner.optJSONObject(i);
						String moble = object2.optString("moble");
						if (moble.equals("1")) {
							if (object2 != null) {
								bannerImage.setImgUrl(HttpUtil.imgUrl
										+ object2.optString("img"));
								bannerImage.setPatUrl(object2.optString("url"));
								imageViews.add(bannerImage);
							}

						}

					}
					// banner
					if (imageViews != null && imageViews.size() > 0) {
						bannerLayout.setViewUrlForModel(imageViews);
						bannerLayout
								.setOnBannerItemClickListener(HomePageFragment.this);
					}
				}
				// 取得页面的 type
				type = obj.optString("type");
				if(type==null){
					return;
				}
				//1为线下  		2为线上 		3为实习 
				if (type.equals("1")) {
					JSONArray json_array = obj.optJSONArray("inter");
					if (json_array != null) {
						for (int j = 0; j < json_array.length(); j++) {
							JSONObject json_obj = json_array.optJSONObject(j);
							SearchOffModel date = new SearchOffModel();
							// This branch uses strict getters: one missing key throws
							// JSONException, which jumps to the outer catch and skips the cache
							// write, the adapter update and the "myjob" read, while the items
							// already added stay in offlist.
							date.setId(json_obj.getLong("id"));
							date.setJob_name(json_obj.getString("job_name"));
							date.setSalary(json_obj.getString("salary"));
							date.setAddtime(json_obj.getString("addtime"));
							date.setMethod(json_obj.getString("method"));
							date.setParttime_job(json_obj
									.getString("parttime_job"));
							date.setCity_id(json_obj.getString("city_id"));
							date.setTop_level(json_obj.getString("top_level"));
							date.setArea_name(json_obj.getString("area_name"));
							date.setCity_name(json_obj.getString("city_name"));
							date.setArea_id(json_obj.getString("area_id"));
							date.setArea_name(json_obj.getString("area_name"));
							date.setSalary_type(json_obj
									.getString("salary_type"));
							date.setStart_time(json_obj.getString("start_time"));
							date.setEnd_time(json_obj.getString("end_time"));
							date.setType(json_obj.getString("type"));
							date.setNewtime(json_obj.getString("newtime"));
							date.setLat(json_obj.getString("lat"));
							date.setLon(json_obj.getString("lon"));
							date.setSex(json_obj.getString("sex"));
							date.setUser_id(json_obj.getString("user_id"));
							date.setWorktime(json_obj.getString("worktime"));
							date.setLogo(json_obj.getString("logo"));
							date.setRezhen(json_obj.getString("rezhen"));
							date.setTime_type(json_obj.getInt("time_type"));
							date.setDayNum(json_obj.getInt("dayNum"));
							date.setRz(json_obj.getInt("rz"));
							offlist.add(date);
						}
					}

				} else if (type.equals("2")) {
					JSONArray json_array = obj.optJSONArray("inter");
					if (json_array != null) {
						for (int j = 0; j < json_array.length(); j++) {
							JSONObject json_obj = json_array.optJSONObject(j);
							HomePageOnModel off = new HomePageOnModel();
							// Online items use optString, so a missing key becomes an empty string
							// instead of aborting the parse.
							off.setId(json_obj.optString("id"));
							off.setName(json_obj.optString("name"));
							off.setPerson_vade(json_obj.optString("person_vade"));
							off.setNumber(json_obj.optString("number"));
							off.setNews(json_obj.optString("news"));
							off.setSalary(json_obj.optString("salary"));
							off.setXj(json_obj.optString("xj"));
							onlist.add(off);
						}
					}

				} else if (type.equals("3")) {
					JSONArray jsonArray2 = obj.optJSONArray("inter");
					if (jsonArray2 != null) {
						for (int y = 0; y < jsonArray2.length(); y++) {
							JSONObject jsonObject2 = jsonArray2
									.optJSONObject(y);
							SearchSxModel off = new SearchSxModel();
							// Internship items are also read with optString and tolerate missing
							// keys.
							off.setId(jsonObject2.optString("id"));
							off.setCo_id(jsonObject2.optString("co_id"));
							off.setName(jsonObject2.optString("name"));
							off.setLogo(jsonObject2.optString("logo"));
							off.setSalary(jsonObject2.optString("salary"));
							off.setSalary_type(jsonObject2
									.optString("salary_type"));
							off.setArea_name(jsonObject2.optString("area_name"));
							off.setType(jsonObject2.optString("type"));
							off.setCompany_name(jsonObject2
									.optString("company_name"));
							sxlist.add(off);
						}
					}
				}

			}

			// 存储进数据库
			try {
				// The cached table is replaced only when online; offlist is filled only for type
				// "1", so a type "2" or "3" response empties the table.
				if (EaseCommonUtils.isNetWorkConnected(getActivity())) {
					dbUtils.deleteAll(SearchOffModel.class);
					dbUtils.saveAll(offlist);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			// 判读这个集合里面 数据是否为空
			if (offlist == null && onlist == null && sxlist == null) {
				ToastManager.showToast(getActivity(), "没有更多数据了", 1000);
			} else {
				// A fresh adapter is created for the current type on each parse; a type outside 1
				// to 3 leaves the previous adapter on the list.
				if (type != null) {
					if (type.equals("1")) {
						adapter = new SearchOffAdapter(offlist, getActivity());
						listView.setAdapter(adapter);
					} else if (type.equals("2")) {
						onAdapter = new InterestOnAdapter(onlist, getContext());
						listView.setAdapter(onAdapter);
					} else if (type.equals("3")) {

						sxAdapter = new SearchSxAdapter(sxlist, getActivity());
						listView.setAdapter(sxAdapter);
					}
				}
			}

			// A missing "myjob" array throws here and is caught, leaving one at its previous
			// value; otherwise one becomes the array's first string.
			JSONArray json_job = obj.getJSONArray("myjob");
			if (json_job != null && json_job.length() > 0) {
				one = json_job.getString(0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page number sent as "page" to the list API; it is reset to 0 by refresh and by a
	 * customization result, and raised by load-more.
	 */
	private int postion;
	private ObservableScrollView scrollView;
	private BroadcastCenter broadcastCenter;
	/**
	 * On the "com.xiaobang.login" broadcast the uid is re-read and the home data reloaded, so the
	 * screen follows the logged-in user.
	 */
	private BroadcastReceiver homeBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			updateDataForUid();
		}
	};

	/**
	 * ListView的 数据
	 */

	private void getListView() {
		listView.setFocusable(false);
		// 用来请求分类数据
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "show");
		// The "ios" value is read from OnlineTaskFragment's static field at call time.
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		params.addBodyParameter("city", id);
		params.addBodyParameter("page", postion+"");
		params.addBodyParameter("user_id", uid);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/interest.php",
				params, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed load-more rolls the page back, so the next one asks for it again.
						if (isPullTo && postion > 0) {
							postion--;
						}
						// Focus is moved back to the header on both outcomes so that changing the
						// adapter does not scroll the page to the list.
						rel.setFocusable(true);
						rel.setFocusableInTouchMode(true);
						rel.requestFocus();
						
						try {
							// On failure the cached rows from the last online save are shown; this
							// happens only for a non-append load, and the rows are shown with the
							// offline adapter whatever the current type is.
							ArrayList<SearchOffModel> dbaddress = (ArrayList<SearchOffModel>) dbUtils
									.findAll(SearchOffModel.class);
							if ((!isPullTo) && dbaddress != null) {
								if (offlist != null) {
									offlist = dbaddress;
									SearchOffAdapter adapter = new SearchOffAdapter(offlist,
											getActivity());
									listView.setAdapter(adapter);
								} else {
									if (!isPullTo) {
										offlist.clear();
									}
									offlist.addAll(dbaddress);
									adapter.notifyDataSetChanged();
									ToastManager.showToast(getContext(),"没有更多数据了",	0);
								}
							}

						} catch (DbException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						rel.setFocusable(true);
						rel.setFocusableInTouchMode(true);
						rel.requestFocus();
						String result = arg0.result.toString();

						// A load-more request keeps what the lists already hold and appends the
						// new page, e.g. page 1 with ten items plus page 2 with ten gives twenty;
						// any other request starts from empty lists.
						if (!isPullTo) {
							offlist.clear();
							onlist.clear();
							sxlist.clear();
						}
						// JSON
						try {
							// Here "date" is an array of list items, unlike the home response,
							// where "date" is an object and the items sit under "inter".
							JSONObject jsObject = new JSONObject(result);
							type = jsObject.optString("type");
							if(type==null){
								return;
							}
							if (type.equals("1")) {
								JSONArray array = jsObject.optJSONArray("date");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.optJSONObject(i);
										SearchOffModel date = new SearchOffModel();
										// Like the home parser, these strict getters abort the
										// whole page on the first missing key, leaving the items
										// parsed so far in offlist.
										date.setId(object.getLong("id"));
										date.setJob_name(object
												.getString("job_name"));
										date.setSalary(object
												.getString("salary"));
										date.setAddtime(object
												.getString("addtime"));
										date.setMethod(object
												.getString("method"));
										date.setParttime_job(object
												.getString("parttime_job"));
										date.setCity_id(object
												.getString("city_id"));
										date.setTop_level(object
												.getString("top_level"));
										date.setArea_name(object
												.getString("area_name"));
										date.setCity_name(object.getString("city_name"));
										date.setArea_id(object
												.getString("area_id"));
										date.setArea_name(object
												.getString("area_name"));
										date.setSalary_type(object
												.getString("salary_type"));
										date.setStart_time(object
												.getString("start_time"));
										date.setEnd_time(object
												.getString("end_time"));
										date.setType(object.getString("type"));
										date.setNewtime(object
												.getString("newtime"));
										date.setLat(object.getString("lat"));
										date.setLon(object.getString("lon"));
										date.setSex(object.getString("sex"));
										date.setUser_id(object
												.getString("user_id"));
										date.setWorktime(object
												.getString("worktime"));
										date.setLogo(object.getString("logo"));
										date.setRezhen(object
												.getString("rezhen"));
										date.setTime_type(object
												.getInt("time_type"));
										date.setDayNum(object.getInt("dayNum"));
										date.setRz(object.getInt("rz"));
										offlist.add(date);
									}
								}

							} else if (type.equals("2")) {
								JSONArray array = jsObject.optJSONArray("date");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.optJSONObject(i);
										HomePageOnModel off = new HomePageOnModel();
										off.setId(object.optString("id"));
										off.setName(object.optString("name"));
										off.setPerson_vade(object.optString("person_vade"));
										off.setNumber(object.optString("number"));
										off.setNews(object.optString("news"));
										off.setSalary(object.optString("salary"));
										off.setXj(object.optString("xj"));
										onlist.add(off);
									}
								}
							} else if (type.equals("3")) {
								JSONArray array = jsObject.optJSONArray("date");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.optJSONObject(i);
										SearchSxModel off = new SearchSxModel();
										off.setId(object.optString("id"));
										off.setCo_id(object.optString("co_id"));
										off.setName(object.optString("name"));
										off.setLogo(object.optString("logo"));
										off.setSalary(object.optString("salary"));
										off.setSalary_type(object.optString("salary_type"));
										off.setArea_name(object.optString("area_name"));
										off.setType(object.optString("type"));
										off.setCompany_name(object.optString("company_name"));
										sxlist.add(off);
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 存储进数据库
						try {
							// After an append the whole accumulated offlist is written, so the
							// cache holds every page loaded so far.
							if (EaseCommonUtils
									.isNetWorkConnected(getActivity())) {
								dbUtils.deleteAll(SearchOffModel.class);
								dbUtils.saveAll(offlist);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}

						if (offlist == null && onlist == null
								&& sxlist == null) {
							ToastManager.showToast(getActivity(), "没有更多数据了", 1000);
						} else {
							// The adapter is rebuilt over the accumulated list on every response,
							// including appended pages.
							if (type != null) {
								if (type.equals("1")) {
									adapter = new SearchOffAdapter(offlist,
											getActivity());
									listView.setAdapter(adapter);
								} else if (type.equals("2")) {
									onAdapter = new InterestOnAdapter(onlist,
											getContext());
									listView.setAdapter(onAdapter);
								} else if (type.equals("3")) {

									sxAdapter = new SearchSxAdapter(sxlist,
											getActivity());
									listView.setAdapter(sxAdapter);
								}
							}
						}
					}

				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying the client stops the periodic location callbacks; nulling the fields releases
		// them with the fragment.
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		if (bannerLayout != null) {
			// Autoplay is stopped only here, while onResume restarts it each time the fragment
			// resumes.
			bannerLayout.stopAutoPlay();
		}
		if (broadcastCenter != null) {
			broadcastCenter.unregisterReceiver(homeBroadCastReceiver);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 marks a successful fix; anything else, or a null result, shows "定位失败"
		// in the location label.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			if (amapLocation.getCity() != null
					&& !amapLocation.getCity().equals("")) {
				address = amapLocation.getCity(); // 截取得到市
				// The last character of the city name is dropped for display, e.g. "杭州市" shows as
				// "杭州", while address keeps the full name.
				String str_jiequ = amapLocation.getCity().substring(0,
						address.length() - 1);
				// The label is updated by posting through mHandler rather than set directly.
				Message msg = mHandler.obtainMessage();
				msg.obj = str_jiequ;
				mHandler.sendMessage(msg);
			} else {
				String str_jiequ = "定位失败";
				Message msg = mHandler.obtainMessage();
				msg.obj = str_jiequ;
				mHandler.sendMessage(msg);
			}

			province = amapLocation.getProvince();
			city = amapLocation.getCity();
			area = amapLocation.getDistrict();
			street = amapLocation.getStreet();
			addr = amapLocation.getAddress();

			// 上传经纬度;
			provinceId = ReaderFlie.getAreaIdForOneFileProvince(getContext(),
					amapLocation.getProvince());
			cityId = ReaderFlie.getAreaIdForOneFileCity(getContext(),
					amapLocation.getCity());
			areaId = ReaderFlie.getAreaIdForOneFileArea(getContext(),
					amapLocation.getDistrict());
			lat = amapLocation.getLatitude();
			lon = amapLocation.getLongitude();
			// When province and city share a name, e.g. "上海市" for both, the province loses its
			// last character and is sent as "上海".
			if (province.equals(city)) {
				// 把市区去掉
				province = province.substring(0, province.length()-1);
			}
			// Location runs continuously, so this upload repeats on each successful fix, every
			// 2000 ms, until location is stopped.
			HttpUtil.homePageCity(getActivity(), uid, provinceId, cityId,
					areaId, province, city, area, street, lat, lon, this);
		} else {
			String str_jiequ = "定位失败";
			Message msg = mHandler.obtainMessage();
			msg.obj = str_jiequ;
			mHandler.sendMessage(msg);
		}
	}

	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private String province;
	private String city;
	private String area;
	private String street;
	private String provinceId;
	private String cityId;
	private String areaId;
	/**
	 * 定位
	 */

	private void InitLocation() {

		// 初始化client
		locationClient = new AMapLocationClient(getActivity()
				.getApplicationContext());
		// High-accuracy mode with address lookup is needed because the callback reads province,
		// city, district, street and address; mock locations are rejected.
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setNeedAddress(true);
		locationOption.setOnceLocation(false);
		locationOption.setMockEnable(false);
		locationOption.setInterval(2000);
		// 设置定位监听
		locationClient.setLocationListener(this);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();

	}

	/**
	 * The only message this handler receives carries the text for the location label.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			txt_addr.setText((String) msg.obj);

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 123) {
			// Location updates are stopped first so that the next fix cannot overwrite the city
			// the user just picked.
			locationClient.stopLocation();
			if (manager.isOpenNetwork()) {
				address = data.getStringExtra("city");
				// 判断 定位 获取到的值
				if (address.equals("无法获取定位")) {
					address = "上海";
				} else {
					// For type "2" the area id comes from the "city1" extra; otherwise it comes
					// from the chosen city name, both given the "市" suffix before lookup.
					if (type.equals("2")) {
						String citys = data.getStringExtra("city1");
						if (!citys.contains("市")) {
							citys = citys + "市";
						}
						id = ReaderFlie.getAreaIdForOneFileCity(getActivity(),
								citys);
					} else {
						String citys = address;
						if (!citys.contains("市")) {
							citys = citys + "市";
						}
						id = ReaderFlie.getAreaIdForOneFileCity(getActivity(),
								citys);
					}
					rel.setFocusable(true);
					rel.setFocusableInTouchMode(true);
					rel.requestFocus();
					// 请求网络
					if (!txt_addr.getText().toString().equals(address)) {
						getListView();
						EventBus.getDefault().post(new AppDate());
						// Result codes 0 to 33 all set the label to the chosen city; any other
						// code leaves the label as it was even though the list was already
						// reloaded.
						switch (resultCode) {
						case 0:
							txt_addr.setText(address);
							break;
						case 1:
							txt_addr.setText(address);
							break;
						case 2:
							txt_addr.setText(address);
							break;
						case 3:
							txt_addr.setText(address);
							break;
						case 4:
							txt_addr.setText(address);
							break;
						case 5:
							txt_addr.setText(address);
							break;
						case 6:
							txt_addr.setText(address);
							break;
						case 7:
							txt_addr.setText(address);
							break;
						case 8:
							txt_addr.setText(address);
							break;
						case 9:
							txt_addr.setText(address);
							break;
						case 10:
							txt_addr.setText(address);
							break;
						case 11:
							txt_addr.setText(address);
							break;
						case 12:
							txt_addr.setText(address);
							break;
						case 13:
							txt_addr.setText(address);
							break;
						case 14:
							txt_addr.setText(address);
							break;
						case 15:
							txt_addr.setText(address);
							break;
						case 16:
							txt_addr.setText(address);
							break;
						case 17:
							txt_addr.setText(address);
							break;
						case 18:
							txt_addr.setText(address);
							break;
						case 19:
							txt_addr.setText(address);
							break;
						case 20:
							txt_addr.setText(address);
							break;
						case 21:
							txt_addr.setText(address);
							break;
						case 22:
							txt_addr.setText(address);
							break;
						case 23:
							txt_addr.setText(address);
							break;
						case 24:
							txt_addr.setText(address);
							break;
						case 25:
							txt_addr.setText(address);
							break;
						case 26:
							txt_addr.setText(address);
							break;
						case 27:
							txt_addr.setText(address);
							break;
						case 28:
							txt_addr.setText(address);
							break;
						case 29:
							txt_addr.setText(address);
							break;
						case 30:
							txt_addr.setText(address);
							break;
						case 31:
							txt_addr.setText(address);
							break;
						case 32:
							txt_addr.setText(address);
							break;
						case 33:
							txt_addr.setText(address);
							break;
						default:
							break;
						}
					}
				}

			} else {
				ToastManager.showToast(getContext(), "网络异常，请先连接网络", 1000);
			}
		} else if (requestCode == 456) {

		} else if (requestCode == 397) {
			// 重新请求大部分数据
			if (resultCode == 200) {
				updateDataForUid();
			}

		} else if (requestCode == 111) {
			// Result 222 from the customization screen resets paging to page 0 in replace mode
			// before reloading, so the next load-more starts from page 1.
			if (resultCode == 222) {
				postion=0;
				isPullTo=false;
				updateDataForUid();
				
			}
		}
	}

	/**
	 * 获取存储的uid
	 */

	private void setUserNameForUid() {
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"XiaoBang_uid", getActivity().MODE_PRIVATE);
		// Without a stored uid this yields "0", which the rest of the fragment treats as logged
		// out.
		uid = preferences.getString("uid", "0");
	}

	/*
	 * 广播更新接口
	 */
	private void updateDataForUid() {

		// The uid is re-read before the request so the home call carries the current login.
		setUserNameForUid();
		getDate();
		// The city id is recomputed after the request has been sent, from whatever address holds
		// at this moment.
		String citys = address;
		if (!citys.contains("市")) {
			citys = citys + "市";
		}
		id = ReaderFlie.getAreaIdForOneFileCity(getActivity(),
				citys);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerLayout != null) {
			// Banner autoplay restarts on each resume once the view has been created.
			bannerLayout.startAutoPlay();
		}

	}

	@Override
	public void updateAllData() {
		updateDataForUid();
	}

	@Override
	public void getDataOK(int returnCode, String desc) {

	}

	@Override
	public void getError(String errorInfo) {

	}

	@Override
	public void onItemClick(int position) {
		// The position indexes imageViews, the same list given to the banner; a URL that is empty
		// or "#" is ignored, and any other URL is opened with a VIEW intent.
		String path = imageViews.get(position).getPatUrl();
		if (path != null && !path.equals("") && !path.equals("#")) {
			Uri content_url = Uri.parse(path);
			Intent intent = new Intent();
			intent.setData(content_url);
			intent.setAction("android.intent.action.VIEW");
			startActivity(intent);
		}

	}

	/**
	 * ScrollView的滚动事件
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// At the top of the page the header bar is fully transparent, with white text and light
		// icons over the banner.
		if (y <= 0) {
			rela_search1.setVisibility(View.VISIBLE);
			txt_addr.setTextColor(Color.parseColor("#FFFFFF"));
			txt_sou.setTextColor(Color.parseColor("#FFFFFF"));
			rela_search1.setBackgroundColor(Color.argb(0, 255, 255, 255));
			txt_view.setVisibility(View.INVISIBLE);
			img_sou.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.search));
			img_icon.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.sy_dzxb));
			rela3.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.activity_bg_search));
		} else if (y > 0 && y <= imageHeight) {
			// Opacity grows with scroll across the banner, e.g. imageHeight 400 and y 100 give
			// scale 0.25 and alpha 63 after truncation.
			float scale = (float) y / imageHeight;
			float alpha = (255 * scale);
			rela_search1.setVisibility(View.VISIBLE);
			rela_search1.setBackgroundColor(Color.argb((int) alpha, 255, 255,
					255));
			txt_addr.setTextColor(Color.parseColor("#FFFFFF"));
			txt_sou.setTextColor(Color.parseColor("#FFFFFF"));
			txt_view.setVisibility(View.INVISIBLE);
			img_sou.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.search));
			img_icon.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.sy_dzxb));
			rela3.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.activity_bg_search));
		} else {
			// Past the banner the bar is opaque white, the text turns grey, the icons switch to
			// their dark versions and the divider view is shown.
			rela_search1.setVisibility(View.VISIBLE);
			rela_search1.setBackgroundColor(Color.argb(255, 255, 255, 255));
			txt_addr.setTextColor(Color.parseColor("#989898"));
			txt_sou.setTextColor(Color.parseColor("#989898"));
			txt_view.setVisibility(View.VISIBLE);
			img_sou.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.search_hei));
			img_icon.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.sy_dzxb_hei));
			rela3.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.activity_bg_search_bian));
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 设置当前的页数
		// 设置是否是点击下拉刷新
		postion = 0;
		isPullTo = false;
		updateAllData();
		// Completion is reported at once, before the asynchronous request returns.
		mPullToRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The next page is requested and appended; on failure the page number is rolled back.
		postion++;
		isPullTo = true;
		getListView();
		// As with refresh, the load-more indicator is closed immediately instead of waiting for
		// the response.
		mPullToRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);

	}
}
