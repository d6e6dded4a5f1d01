/*
 * Shows route plans between two places passed in through the "baiduroute" intent extra, and lets
 * the user pick among the routes found. The selected tab index (0 transit, 1 driving, 2 walking)
 * decides which RoutePlanSearch call searchStart makes. The matching result callback turns every
 * returned route into a MyBaiduLineModel for the list and draws the first route on the map. The
 * ishuhuan flag is shared state read by every start/end getter, so one toggle reverses the trip
 * everywhere, including the external navigation that the bottom popup launches.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.SuggestAddrInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.example.adapter.BaiduRouteAdapter;
import com.example.model.BaiduRouteModel;
import com.example.model.MyBaiduLineModel;
import com.example.utils.DrivingRouteOverlay;
import com.example.utils.ToastManager;
import com.example.utils.TransitRouteOverlay;
import com.example.utils.WalkingRouteOverlay;
import com.example.widget.BottomPopupWindow;
import com.example.widget.NavigationTabStrip;
import com.example.widget.NavigationTabStrip.OnTabStripSelectedIndexListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划页面
 *
 */
public class BaiduRouteActivity extends FragmentActivity implements OnTabStripSelectedIndexListener, OnGetRoutePlanResultListener, OnMapClickListener{

	private NavigationTabStrip mTopNavigationTabStrip;
	private MapView mapView; //地图控件
	private BaiduMap mBaidumap; //baidu地图
	/**
	 * Current tab index, kept so that re-searches, picked addresses and popup buttons use the mode
	 * the user last chose.
	 */
	private int nodeIndex = 0;
	private RoutePlanSearch mSearch;
	private TextView address_to;
	private TextView address_from;
	private ListView list_select;
	/**
	 * 两个地址切换的按钮
	 */
	private ImageView img_huhuan;
	/**
	 * 控制地址
	 */
	private boolean ishuhuan;
	private InfoWindow mInfoWindow;
	/**
	 * Mutable trip model shared by every method; picked addresses are written back into it before
	 * re-searching.
	 */
	private BaiduRouteModel modelparams;
	/**
	 * Passed to each new BaiduRouteAdapter and flipped by tv_qiehuan, which re-renders the last
	 * result without searching again.
	 */
	private boolean isSingle=true;
	private TextView tv_qiehuan;
	/**
	 * Rebuilt from scratch in every result callback; list positions index into it and into the
	 * result's route lines alike.
	 */
	private ArrayList<MyBaiduLineModel> lineModels;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this stays ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);

		SystemBarTintManager tintManager=new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_baiduroute);
		lineModels=new ArrayList<>();
		// Almost every method dereferences modelparams, so the activity depends on this extra
		// being present.
		modelparams = (BaiduRouteModel) getIntent().getSerializableExtra("baiduroute");
		initView();

	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Created before any info window exists, because the info window's label click calls
		// pw.show.
		pw = new DemoPopupWindow(this);
		tv_qiehuan = (TextView) findViewById(R.id.tv_qiehuan);
		img_huhuan = (ImageView) findViewById(R.id.img_huhuan);
		list_select = (ListView) findViewById(R.id.list_select);
		mTopNavigationTabStrip=(NavigationTabStrip) this.findViewById(R.id.nts_top);
		mapView=(MapView) this.findViewById(R.id.bmapView);
		address_to = (TextView) findViewById(R.id.address_two);
		address_from = (TextView) findViewById(R.id.address_one);
		mBaidumap=mapView.getMap();
		// Fixed starting view at zoom 12; a successful search later replaces it by zooming to the
		// route and then centring on the end point.
		LatLng cenpt = new LatLng(31.230,121.470);

		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(12).build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

		mBaidumap.setMapStatus(mMapStatusUpdate);
		mBaidumap.getUiSettings();

		mTopNavigationTabStrip.setTitles("公交","驾车", "步行");
		// Fills the address fields for the current direction before the first result arrives.
		qiehuanEditView();
		mSearch = RoutePlanSearch.newInstance();
		// The listener is registered before the first search below, so its callbacks reach this
		// activity.
		mSearch.setOnGetRoutePlanResultListener(this);
		mBaidumap.setOnMapClickListener(this);
		mBaidumap.setViewPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen_96_dip));
		mTopNavigationTabStrip.setOnTabStripSelectedIndexListener(this);
		// Selects the transit tab so the strip agrees with nodeIndex's initial value of 0.
		mTopNavigationTabStrip.setTabIndex(0, true);
		searchStart(nodeIndex);
		
		img_huhuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Flipping the flag reverses start and end for every getter; the search reruns in
				// the current mode, and the field texts follow once a successful result calls
				// qiehuanEditView.
				ishuhuan = !ishuhuan;
				searchStart(nodeIndex);
			}
		});

	}

	/**
	 * 启动百度地图步行导航(Native)
	 */

	private void startWalkingNavi() {

		// Start, end and names come from the swap-aware getters, so the external route matches the
		// direction shown here.
		RouteParaOption para = new RouteParaOption()
		.startPoint(getNativeLatllA())
		.endPoint(getNativeLatllB())
		.startName(getNativeAName())
		.endName(getNativeBName());

		try {

			// If the installed map app cannot do this, the exception is only logged and nothing
			// opens.
			BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 启动百度地图公交导航(Native)
	 */
	private void startRoutePlanTransit() {

		// Same points as the other launchers, plus the recommended bus strategy for transit.
		RouteParaOption para = new RouteParaOption()
		.startPoint(getNativeLatllA())
		.endPoint(getNativeLatllB())
		.startName(getNativeAName())
		.endName(getNativeBName())
		.busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

		try {
			BaiduMapRoutePlan.openBaiduMapTransitRoute(para, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 启动百度地图驾车导航(Native)
	 */

	private void startRoutePlanDriving() {

		RouteParaOption para = new RouteParaOption()
		.startPoint(getNativeLatllA())
		.endPoint(getNativeLatllB())
		.startName(getNativeAName())
		.endName(getNativeBName());
		try {
			// Any exception while opening is caught and logged, so a failed launch leaves this
			// screen unchanged.
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 显示详情
	 */
	private void initInfoWindow() {
		// The bubble shows the text of address_to and sits on the trip's current end point: the To
		// location normally, the From location when swapped.
		View view = LayoutInflater.from(this)
				.inflate(R.layout.baiduoverlaybg, null);
		TextView tv_overlary_address = (TextView) view
				.findViewById(R.id.tv_overlary_address);
		tv_overlary_address.setText(address_to.getText().toString().trim());
		TextView tv_overlary_dao = (TextView) view
				.findViewById(R.id.tv_overlary_dao);
		// Tapping the bubble's label opens the bottom popup, which picks an external app according
		// to nodeIndex.
		tv_overlary_dao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pw.show(BaiduRouteActivity.this);
			}
		});

		if (!ishuhuan) {
			// 根据坐标声明InfoWindow
			LatLng llB = new LatLng(modelparams.getToLatitude(),
					modelparams.getToLongitude());
			// Result callbacks call this after zoomToSpan, so the map ends up centred on the end
			// point.
			MapStatus mapstatus = new MapStatus.Builder().target(llB).build();
			MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory
					.newMapStatus(mapstatus);
			mBaidumap.setMapStatus(mapstatusupdate);
			// -47 is the vertical offset handed to the InfoWindow constructor for this view.
			mInfoWindow = new InfoWindow(view, llB, -47);
			mBaidumap.showInfoWindow(mInfoWindow);
		} else {
			LatLng llB = new LatLng(modelparams.getFromLatitude(),
					modelparams.getFromLongitude());
			MapStatus mapstatus = new MapStatus.Builder().target(llB).build();
			MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory
					.newMapStatus(mapstatus);
			mBaidumap.setMapStatus(mapstatusupdate);
			mInfoWindow = new InfoWindow(view, llB, -47);
			mBaidumap.showInfoWindow(mInfoWindow);
		}

	}

	/**
	 * 返回A经纬度
	 */
	private LatLng getNativeLatllA() {
		// Start point of the trip: the From coordinates, or the To coordinates when ishuhuan is
		// true. getNativeLatllB returns the other one.
		LatLng llA = null;
		if (!ishuhuan) {
			llA = new LatLng(modelparams.getFromLatitude(),
					modelparams.getFromLongitude());
		} else {
			llA = new LatLng(modelparams.getToLatitude(), modelparams.getToLongitude());
		}
		return llA;
	}

	private LatLng getNativeLatllB() {
		LatLng llB = null;
		if (!ishuhuan) {
			llB = new LatLng(modelparams.getToLatitude(), modelparams.getToLongitude());
		} else {
			llB = new LatLng(modelparams.getFromLatitude(),
					modelparams.getFromLongitude());
		}
		return llB;
	}

	/**
	 * A地址名称
	 */
	private String getNativeAName() {
		// Name paired with getNativeLatllA, and getNativeBName mirrors it, so names and points
		// stay matched under a swap.
		String nativeAName = null;
		if (!ishuhuan) {
			nativeAName = modelparams.getFromLngName();
		} else {
			nativeAName = modelparams.getToLngName();
		}
		return nativeAName;
	}

	/**
	 * B地址名称
	 */
	private String getNativeBName() {
		String nativeAName = null;
		if (!ishuhuan) {
			nativeAName = modelparams.getToLngName();
		} else {
			nativeAName = modelparams.getFromLngName();
		}
		return nativeAName;
	}

	@Override
	public void onStartTabSelected(String title, int index) {
		
	}

	//切换选择了一个按钮
	@Override
	public void onEndTabSelected(String title, int index) {
		// searchStart takes the index as its argument, so storing nodeIndex afterwards does not
		// change which search runs.
		searchStart(index);
		nodeIndex=index;
	}
	/**
	 * 地址切换逻辑方法
	 */
	private void qiehuanEditView() {
		// The field that shows modelparams' From name is the only clickable one; the other gets a
		// null listener and the grey colour. Whichever field is tapped, the picked place ends up
		// in modelparams' From fields in onActivityResult.
		if (!ishuhuan) {
			address_from.setText(modelparams.getFromLngName());
			address_to.setText(modelparams.getToLngName());
			address_to.setOnClickListener(null);
			address_from.setTextColor(Color.parseColor("#043134"));
			address_to.setTextColor(Color.parseColor("#808080"));
			address_from.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Request code 100 marks a pick made while not swapped; the city extra is the
					// From city here and the To city in the swapped branch.
					Intent intent = new Intent(BaiduRouteActivity.this,
							MapReleaseTaskActivity.class);
					intent.putExtra("city", modelparams.getFromCity());
					startActivityForResult(intent, 100);
				}
			});
		} else {
			// When swapped, the two texts trade places, so address_from shows the To name and
			// address_to shows the From name.
			address_to.setText(modelparams.getFromLngName());
			address_from.setText(modelparams.getToLngName());
			address_from.setOnClickListener(null);
			address_from.setTextColor(Color.parseColor("#808080"));
			address_to.setTextColor(Color.parseColor("#043134"));
			address_to.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(BaiduRouteActivity.this,
							MapReleaseTaskActivity.class);
					intent.putExtra("city", modelparams.getToCity());
					// Request code 1 marks a pick made in the swapped state.
					startActivityForResult(intent, 1);
				}
			});
		}
	}

	/**
	 * 开始搜索
	 */
	private void searchStart(int index){
		// Builds plan nodes from raw coordinates in the current direction, clears the map, then
		// issues the search for the mode given by index. The results arrive later through the
		// listener callbacks.
		PlanNode stNode = null;
		PlanNode enNode = null;
		if (!ishuhuan) {
			stNode = PlanNode.withLocation(new LatLng(modelparams.getFromLatitude(),modelparams.getFromLongitude()));
			enNode = PlanNode.withLocation(new LatLng(modelparams.getToLatitude(), modelparams.getToLongitude()));	
		} else {
			enNode = PlanNode.withLocation(new LatLng(modelparams.getFromLatitude(),modelparams.getFromLongitude()));
			stNode = PlanNode.withLocation(new LatLng(modelparams.getToLatitude(), modelparams.getToLongitude()));	
		}
		// Clearing here removes the previous route and bubble as soon as a new search starts.
		mBaidumap.clear();
		// Transit search also needs a city, and it always gets modelparams' To city. An index
		// other than 0, 1 or 2 clears the map and searches nothing.
		if (index==0) {
			mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).to(enNode).city(modelparams.getToCity()));
		}
		if (index==1) {
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
		}
		if (index==2) {
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
		}
	}


	//骑行结果
	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
	}
	//驾车搜索结果回调
	@Override
	public void onGetDrivingRouteResult(final DrivingRouteResult result) {
		Log.d("123", result+"");
		// Cleared first, so repeated callbacks, including the re-render from tv_qiehuan, do not
		// pile up entries.
		if(lineModels!=null){
			lineModels.clear();
		}
		// Rebound on every callback so the toggle re-renders whichever result type arrived last,
		// using that captured result.
		tv_qiehuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isSingle=!isSingle;
				onGetDrivingRouteResult(result);
			}
		});
		// A null result or any error code shows a toast and leaves the map already cleared by
		// searchStart.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			//起终点或途经点地址有岐义
			return;
		}
		// Every route is listed, but only the first one is drawn at the start.
		if (result.getRouteLines() != null && result.getRouteLines().size() >= 1) {
			mBaidumap.clear();
			MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			// The overlay itself handles marker clicks on the drawn route.
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			// This runs before the loop because each driving model's start and end are read from
			// the text fields it sets.
			qiehuanEditView();
			initInfoWindow();
			List<DrivingRouteLine> r = result.getRouteLines();
			for (int i = 0; i < r.size(); i++) {
				List<DrivingStep> steps = r.get(i).getAllStep();
				// The per-step term is distance integer-divided by 22. Steps of 100 m and 30 m add
				// 4 and 1, so the duration is 5, and any step under 22 m adds 0.
				int duration=0;
				int distance=0;
				MyBaiduLineModel lineModel=new MyBaiduLineModel();
				ArrayList<String> lines = new ArrayList<String>();
				for (int j = 0; j < steps.size(); j++) {
					StringBuffer buffer = new StringBuffer();
					DrivingStep step = steps.get(j);
					distance += step.getDistance(); 
					duration = duration+step.getDistance()/22;
					// One list line per step: "行驶" plus the step distance, "米", then the step's
					// exit instructions.
					buffer.append("行驶"+step.getDistance()+"米" + step.getExitInstructions());
					lines.add(buffer.toString());
			
				}
				lineModel.setStart(address_from.getText().toString().trim());
				lineModel.setEnd(address_to.getText().toString().trim());
				lineModel.setDescs(lines);
				lineModel.setDistance(distance);
				lineModel.setTotaltime(duration);
				lineModels.add(lineModel);
			}
			// A new adapter is made each time so it picks up the current isSingle.
			BaiduRouteAdapter adapter = new BaiduRouteAdapter(this, lineModels, isSingle);
			list_select.setAdapter(adapter);
			list_select.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is used for both the route lines and lineModels, which line up because
					// the models were built in route order. The chosen route is redrawn before the
					// detail screen opens.
					mBaidumap.clear();
					MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(arg2));
					overlay.addToMap();
					overlay.zoomToSpan();
					initInfoWindow();
					Intent intent = new Intent(BaiduRouteActivity.this,
							BaiduItemActivity.class);
					intent.putExtra("baiduroutemodel", lineModels.get(arg2));
					startActivity(intent);
				}
			});
		}
	}

	//公交结果
	@Override
	public void onGetTransitRouteResult(final TransitRouteResult result) {
		if(lineModels!=null){
			lineModels.clear();
		}
		tv_qiehuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isSingle=!isSingle;
				onGetTransitRouteResult(result);
			}
		});
		// When the bus search cannot cover two cities, the screen switches to the driving tab and
		// starts a driving search instead.
		if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
			mTopNavigationTabStrip.setTabIndex(1, true);
			searchStart(1);
			return;
		}
		// Any other failure falls back to driving in the same way rather than showing a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			mTopNavigationTabStrip.setTabIndex(1, true);
			searchStart(1);
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			SuggestAddrInfo addinfo = result.getSuggestAddrInfo();
			for (int i = 0; i < addinfo.getSuggestEndNode().size(); i++) {
				PoiInfo info = addinfo.getSuggestEndNode().get(i);
			}
			return;
		}
		if (result.getRouteLines() != null && result.getRouteLines().size() >= 1) {
			List<TransitRouteLine> r = result.getRouteLines();
			for (int i = 0; i < r.size(); i++) {
				List<TransitStep> steps = r.get(i).getAllStep();
				int duration=0;
				int distance=0;
				MyBaiduLineModel lineModel=new MyBaiduLineModel();
				ArrayList<String> lines = new ArrayList<String>();
				for (int j = 0; j < steps.size(); j++) {
				
					StringBuffer buffer = new StringBuffer();
					TransitStep step = steps.get(j);
					// Each step line begins with "到达" and the entrance title when that title is
					// present.
					if (step.getEntrance().getTitle()!=null) {
						buffer.append("到达" + step.getEntrance().getTitle());
					}
					
					// Walking steps add "步行" and their distance, subway steps add "乘坐", and bus
					// steps add "乘坐公交"; other step types add no mode word.
					TransitStep.TransitRouteStepType stepType = step.getStepType();
					if (stepType==TransitStep.TransitRouteStepType.WAKLING) {
						buffer.append("步行");
						buffer.append(step.getDistance()+"米");
					}else if (stepType==TransitStep.TransitRouteStepType.SUBWAY) {
						buffer.append("乘坐");
					}else if (stepType==TransitStep.TransitRouteStepType.BUSLINE) {
						buffer.append("乘坐公交");
					}
					// Here the times come from the step durations reported by the SDK, not from
					// distance as in the driving branch.
					duration+=step.getDuration();
					distance+=step.getDistance();
					// For transit, start and end are vehicle titles: the first vehicle seen sets
					// start, and each later one overwrites end. With no vehicle steps, both stay
					// null.
					VehicleInfo info = step.getVehicleInfo();
					if (info!=null) {
						if (lineModel.getStart()==null) {
							lineModel.setStart(info.getTitle());
						}
						lineModel.setEnd(info.getTitle());
						buffer.append(info.getTitle());
						buffer.append("经过"+info.getPassStationNum() + "站");
					}
					
					if (step.getExit().getTitle() != null) {
						buffer.append("到达");
						buffer.append(step.getExit().getTitle());
					
					}
					lines.add(buffer.toString());
				}
				lines.add("到达终点"+modelparams.getToLngName());
				lineModel.setDescs(lines);
				lineModel.setDistance(distance);
				lineModel.setTotaltime(duration);
				lineModels.add(lineModel);
			}
			// The map is redrawn only after all models are built, and the first route is shown as
			// in the other modes.
			mBaidumap.clear();
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(
					mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			qiehuanEditView();
			initInfoWindow();
			
			// Each click on the list redraws the chosen transit route, moves the bubble, and opens
			// BaiduItemActivity with the matching model.
			list_select.setAdapter(new BaiduRouteAdapter(this, lineModels, isSingle));
			list_select.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					mBaidumap.clear();
					TransitRouteOverlay overlay = new MyTransitRouteOverlay(
							mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(arg2));
					overlay.addToMap();
					overlay.zoomToSpan();
					initInfoWindow();
					Intent intent = new Intent(BaiduRouteActivity.this,
							BaiduItemActivity.class);
					intent.putExtra("baiduroutemodel",lineModels.get(arg2));
					startActivity(intent);
				}
			});
		}
	}
	//步行结果
	@Override
	public void onGetWalkingRouteResult(final WalkingRouteResult result) {
		if(lineModels!=null){
			lineModels.clear();
		}
		tv_qiehuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isSingle=!isSingle;
				onGetWalkingRouteResult(result);
			}
		});
		// Failure handling matches the driving callback: a toast and early return, with no
		// fallback to another mode.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			//起终点或途经点地址有岐义
			return;
		}
		if (result.getRouteLines() != null && result.getRouteLines().size() >= 1) {
			List<WalkingRouteLine> r = result.getRouteLines();
			for (int i = 0; i < r.size(); i++) {
				List<WalkingStep> steps = r.get(i).getAllStep();
				int duration=0;
				int distance=0;
				MyBaiduLineModel lineModel=new MyBaiduLineModel();
				ArrayList<String> lines = new ArrayList<String>();
				for (int j = 0; j < steps.size(); j++) {
					StringBuffer buffer = new StringBuffer();
					WalkingStep step = steps.get(j);
					// Distance and duration are plain sums of the SDK step values, and each step
					// adds only its instruction text.
					distance+=step.getDistance();
					duration+=step.getDuration();
					buffer.append(step.getInstructions());
					lines.add(buffer.toString());
				}
				lineModel.setDescs(lines);
				lineModel.setDistance(distance);
				lineModel.setTotaltime(duration);
				// Walking start and end are taken from the address fields as they read when this
				// callback runs.
				lineModel.setStart(address_from.getText().toString().trim());
				lineModel.setEnd(address_to.getText().toString().trim());
				lineModels.add(lineModel);
			}

			mBaidumap.clear();
			MyWalkingRouteOverlay overlay = new MyWalkingRouteOverlay(
					mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			qiehuanEditView();
			initInfoWindow();
			list_select.setAdapter(new BaiduRouteAdapter(this, lineModels, isSingle));
			list_select.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					mBaidumap.clear();
					MyWalkingRouteOverlay overlay = new MyWalkingRouteOverlay(
							mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(arg2));
					overlay.addToMap();
					overlay.zoomToSpan();
					initInfoWindow();
					Intent intent = new Intent(BaiduRouteActivity.this,
							BaiduItemActivity.class);
					intent.putExtra("baiduroutemodel", lineModels.get(arg2));
					startActivity(intent);
				}
			});

		}

	}


	/**
	 * Overrides only the start and terminal marker getters, returning null from both; the other
	 * two overlay subclasses below do the same.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}
	}

	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}
	}

	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}
	}




	/**
	 * Map clicks are received but ignored, and onMapPoiClick below returns false.
	 */
	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	protected void onDestroy() {
		// The search and the map view are released before the superclass tears the activity down.
		mSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks change nothing. Both request codes write the picked place into the From
		// fields, using -1 when a coordinate extra is absent, and then re-search in the current
		// mode.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				modelparams.setFromLngName(data.getStringExtra("item_name"));
				modelparams.setFromLatitude(data.getDoubleExtra(
						"item_latitude", -1));
				modelparams.setFromLongitude(data.getDoubleExtra(
						"item_longitude", -1));
				searchStart(nodeIndex);
			}
			if (requestCode == 1) {
				modelparams.setFromLngName(data.getStringExtra("item_name"));
				modelparams.setFromLatitude(data.getDoubleExtra(
						"item_latitude", -1));
				modelparams.setFromLongitude(data.getDoubleExtra(
						"item_longitude", -1));
				searchStart(nodeIndex);
			}
		}
	}

	/**
	 * Bottom popup with cancel, Gaode and Baidu buttons; it handles its own clicks and needs no
	 * data, hence the Void type.
	 */
	class DemoPopupWindow extends BottomPopupWindow<Void> implements
	OnClickListener {

		public DemoPopupWindow(Context context) {
			super(context, null);
		}

		@Override
		protected View generateCustomView(Void t) {
			// The three buttons share this object as their listener, and onClick tells them apart
			// by view id.
			View rootView = View.inflate(context, R.layout.baiduroutepopupwindow, null);
			TextView tv_cancel = (TextView) rootView
					.findViewById(R.id.tv_cancel);
			TextView btn_baidu = (TextView) rootView
					.findViewById(R.id.btn_baidu);
			TextView btn_gaode = (TextView) rootView
					.findViewById(R.id.btn_gaode);
			btn_gaode.setOnClickListener(this);
			btn_baidu.setOnClickListener(this);
			tv_cancel.setOnClickListener(this);
			return rootView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
			// Maps the current tab to the type string passed to startGaode: tab 0 gives "1", tab 1
			// gives "2", tab 2 gives "4".
			case R.id.btn_gaode: {// 导航
				dismiss();
				if (nodeIndex==0) {
					startGaode("1");
				}
				if (nodeIndex==1) {
					startGaode("2");
				}
				if (nodeIndex==2) {
					startGaode("4");
				}
			}
			break;
			// Opens the Baidu map route page for the current tab: transit, driving or walking.
			case R.id.btn_baidu: {// 路线规划
				dismiss();
				if (nodeIndex==0) {
					startRoutePlanTransit();
				}
				if (nodeIndex==1) {
					startRoutePlanDriving();
				}
				if (nodeIndex==2) {
					startWalkingNavi();
				}
			}
			break;
			default:
				break;
			}
		}
	}

	/**
	 * Assigned in initView; the info window label and the popup's own dismiss calls rely on it.
	 */
	private DemoPopupWindow pw;
	/**
	 * 开启高德启动
	 */
	private void startGaode(String type) {
		// The Gaode app counts as installed if the package manager knows its package. Otherwise a
		// toast is shown and nothing launches.
		if (!isInstallByRead("com.autonavi.minimap")) {
			ToastManager.showToast(this, "抱歉,尚未安装高德地图", Toast.LENGTH_SHORT);
			return;
		}
		// A VIEW intent with the androidamap route URI, restricted to that package so no other app
		// can take it.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri data = Uri.parse(requestUrl(type));
		intent.setData(data);
		intent.setPackage("com.autonavi.minimap");
		startActivity(intent);
	}

	/**
	 * Builds the route URI from the swap-aware start and end. Names go through Uri.encode, while
	 * coordinates are appended as Java's default double text, so a latitude of 31.23 appears as
	 * slat=31.23.
	 */
	private String requestUrl(String type) {
		StringBuffer buffer = new StringBuffer("androidamap://route?sourceApplication=");
		String sourceApplication = "com.example.xiaobang";
		buffer.append(sourceApplication);
		buffer.append("&slat=" + getNativeLatllA().latitude);
		buffer.append("&slon=" + getNativeLatllA().longitude);
		buffer.append("&sname=" + Uri.encode(getNativeAName()));
		buffer.append("&dlat=" + getNativeLatllB().latitude);
		buffer.append("&dlon=" + getNativeLatllB().longitude);
		buffer.append("&dname=" + Uri.encode(getNativeBName()));
		buffer.append("&dev=0");
		buffer.append("&m\t=0");

		// The tab-derived type goes last as the t parameter.
		buffer.append("&t=" + type);
		return buffer.toString();
	}

	/**
	 * 检测是否安装某个应用
	 */
	public boolean isInstallByRead(String packageName) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed, and
		// that exception is the only signal this check uses.
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
