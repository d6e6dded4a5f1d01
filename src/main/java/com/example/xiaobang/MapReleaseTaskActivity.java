/*
 * Lets the user pick a place on a Baidu map and returns its name and coordinates to the calling
 * screen. The first location fix centres the map, places two markers and reverse-geocodes that
 * point. Each edit of the search box starts a city POI search, and each map move the user finishes
 * reverse-geocodes the new centre. Both paths rebuild the shared items list, show it through
 * MyItemAdapter and make its first entry the current item. Tapping a row or pressing OK uses that
 * item, and the isClick flag lets a program-driven map animation end without starting another
 * reverse geocode.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapReleaseTaskActivity extends BaseActivity implements
		View.OnClickListener, OnGetPoiSearchResultListener, TextWatcher,
		OnGetGeoCoderResultListener {
	private ImageView img_back;
	private TextView tv_ok;
	private MapView map;
	private BaiduMap mBaiduMap;
	private EditText ed_search;
	private ListView listview;
	private String name;
	private String city;
	private ArrayList<BaiduSearchItem> items;
	private double lat;
	private double lon;
	/**
	 * Index of the row whose radio button is checked; reset to 0 whenever a new search or geocode
	 * starts, so the first row of the next list is checked.
	 */
	private int selectPosition = 0;
	private PoiSearch mPoiSearch = null;
	/**
	 * Entry that OK returns; null until the first result arrives, then set to the first entry of
	 * each new list or to the row the user taps.
	 */
	private BaiduSearchItem item;// 地址实体类
	private Marker mMarker;
	/**
	 * Set when the map is animated to a chosen place, and cleared when that animation finishes,
	 * so the animation does not replace the list through reverse geocoding.
	 */
	private boolean isClick;// 判断是否点击了选择图标
	private GeoCoder mSearch;

	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Stays true until the first location fix has been handled, so only that fix moves the map and
	 * adds markers.
	 */
	private boolean isFirstLoc = true;// 是否首次定位

	// 自定义Item 实体类
	class BaiduSearchItem implements Serializable {
		private static final long serialVersionUID = 11525521L;

		public boolean isShow() {
			return isShow;
		}

		public void setShow(boolean isShow) {
			this.isShow = isShow;
		}

		private boolean isShow;
		private String title, content;
		private LatLng latLng;

		public LatLng getLatLng() {
			return latLng;
		}

		public void setLatLng(LatLng latLng) {
			this.latLng = latLng;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		RadioButton img_select;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		setContentView(R.layout.map_releasetask);
		// initdata has to run first: setText in initView fires afterTextChanged, which needs
		// mPoiSearch and city to be set already.
		initdata();
		initView();
	}

	private void initdata() {
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		city = getIntent().getStringExtra("city");
		name = getIntent().getStringExtra("name");
		lat = getIntent().getDoubleExtra("lat", 0);// 获取当前地址的经纬度
		lon = getIntent().getDoubleExtra("lon", 0);
		items = new ArrayList<BaiduSearchItem>();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	private void initView() {
		map = (MapView) findViewById(R.id.map);
		mBaiduMap = map.getMap();
		mBaiduMap.getUiSettings().setScrollGesturesEnabled(true); // 设置是否允许拖动地图
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		ed_search = (EditText) findViewById(R.id.ed_search);
		listview = (ListView) findViewById(R.id.listview);
		img_back.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		// The watcher is attached before setText, so the name passed in starts a POI search as
		// soon as the screen opens.
		ed_search.addTextChangedListener(this);
		ed_search.setText(name);
		initmap();
	}

	private void initmap() {
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		map.showZoomControls(false);
		map.showScaleControl(false);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus arg0) {

					}

					@Override
					public void onMapStatusChangeFinish(MapStatus status) {
						// A move the user made: select the first row again and reverse-geocode the
						// new centre, whose result replaces the list.
						if (!isClick) {
							selectPosition = 0;
							mSearch.reverseGeoCode(new ReverseGeoCodeOption()
									.location(status.target));
						} else {
							isClick = false;
						}
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
						// Keeps the movable marker on the map centre while the map moves; it is
						// null until the first fix adds it.
						if (mMarker != null) {
							mMarker.setPosition(mapStatus.target);
						}
					}
				});
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map is set to null in onDestroy, so a fix that arrives after the screen is destroyed
			// is dropped here.
			if (location == null || map == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// 判断是否第一次定位
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
				// 设置标注
				MarkerOptions fixedMarkerOptions = new MarkerOptions()
						.position(ll)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.map_dizhi)).zIndex(2)
						.draggable(false);
				// This draggable marker sits above the fixed one (zIndex 3 against 2), and it is
				// the one later moved with the centre and to chosen places.
				MarkerOptions locationMarkerOptions = new MarkerOptions()
						.position(ll)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.map_dingwei))
						.zIndex(3).draggable(true);
				mBaiduMap.addOverlay(fixedMarkerOptions);// 添加marker到地图上
				mMarker = (Marker) mBaiduMap.addOverlay(locationMarkerOptions);
				// Fills the list with addresses around the first fix.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// 点击确定时，返回所选地址
		case R.id.tv_ok:
			// With nothing selected, the screen finishes without setResult, so the caller receives
			// RESULT_CANCELED.
			if (item != null) {
				Intent newIntent = new Intent();
				// Text typed in the search box takes priority over the title of the selected item.
				if (ed_search.getText().toString().length() > 0) {
					newIntent.putExtra("item_name", ed_search.getText()
							.toString());
				} else {
					newIntent.putExtra("item_name", item.title);
				}
				newIntent.putExtra("item_latitude", item.getLatLng().latitude);
				newIntent.putExtra("item_longitude", item.getLatLng().longitude);
				setResult(Activity.RESULT_OK, newIntent);
			}
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen.
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);      
			imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0); //强制隐藏键盘
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A not-found result leaves the current list unchanged; any other error is not NO_ERROR,
		// so the block below is skipped as well.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> list = result.getAllPoi();
			if (list != null) {
				if (items != null) {
					items.clear();
				}
				// 将PoiInfo集合转换为自定义Item实体类
				for (int i = 0; i < list.size(); i++) {
					PoiInfo info = list.get(i);
					BaiduSearchItem is = new BaiduSearchItem();
					is.setContent(info.address);
					is.setTitle(info.name);
					is.setLatLng(info.location);
					if (i == 0) {
						is.setShow(true);
					}
					items.add(is);
				}
				// 将自定义的实体类传入Adapter中
				MyItemAdapter adapter = new MyItemAdapter(items);
				// Assumes the search returned at least one POI.
				item = items.get(0);// 初始化item
				// 如果mMarker不为空，则设置自定义Marker的位置和自定义定位位置一致
				if (mMarker != null) {
					if (item.latLng != null) {
						// Set before the animation so that its finish event clears the flag and
						// does not reverse-geocode. For results [A, B], the map animates to A, and
						// the finish handler sees isClick set, so A and B stay in the list.
						isClick = true;
						mMarker.setPosition(item.latLng);
						MapStatus.Builder builder = new MapStatus.Builder();
						builder.target(item.latLng).zoom(18.0f);
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory
								.newMapStatus(builder.build()));
					}
				}

				listview.setAdapter(adapter);
			}
		}
	}
	// 搜索框输入文本的监听
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit starts a new search from page 0 and checks the first row again.
		selectPosition = 0;
		// 百度在市内搜索地址
		mPoiSearch.searchInCity(new PoiCitySearchOption().city(city)
				.keyword(s.toString()).pageNum(0));
	}

	class MyItemAdapter extends BaseAdapter {
		private ArrayList<BaiduSearchItem> list;

		public MyItemAdapter(ArrayList<BaiduSearchItem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			ViewHolder viewholder = new ViewHolder();
			View view = LayoutInflater.from(MapReleaseTaskActivity.this)
					.inflate(R.layout.map_releasetask_item, parent, false);
			viewholder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewholder.tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			viewholder.img_select = (RadioButton) view
					.findViewById(R.id.img_point);
			final BaiduSearchItem item = list.get(position);
			// The top text view gets the item's content and the lower one its title, so a
			// POI-search row shows its address on top and a reverse-geocode row its name.
			viewholder.tv_title.setText(item.getContent());
			viewholder.tv_content.setText(item.getTitle());
			// 判断点击位置
			if (selectPosition == position) {
				viewholder.img_select.setChecked(true);
			} else {
				viewholder.img_select.setChecked(false);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set even when mMarker is null, in which case no animation runs to clear it.
					isClick = true;
					selectPosition = position;
					if (mMarker != null) {
						// 将自定义的Marker位置和点击的item 位置一致，
						mMarker.setPosition(item.latLng);
						MapStatus.Builder builder = new MapStatus.Builder();
						builder.target(item.latLng).zoom(18.0f);
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory
								.newMapStatus(builder.build()));
					}
					MapReleaseTaskActivity.this.item = item;
					// Redraws every row so each one checks its radio button against the new
					// selectPosition.
					notifyDataSetInvalidated();
					listview.setSelection(position);
				}
			});
			return view;
		}
	}

	@Override
	protected void onPause() {
		map.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		map.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates and destroys the geocoder before the map view, which is then set
		// to null for the check in onReceiveLocation.
		mLocClient.stop();
		// 退出时销毁定位
		mSearch.destroy();// 销毁地址解析
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		map.onDestroy();
		map = null;
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Any failed or missing result leaves the list as it is.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		List<PoiInfo> list = result.getPoiList();
		PoiInfo poi = null;
		ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
		if (component != null) {
			poi = new PoiInfo();
			// A built entry for the point itself: with district "D" and street "S" its name is
			// "DS", and its address is the full formatted address.
			poi.name = component.district + component.street;
			poi.address = result.getAddress();
			poi.location = result.getLocation();
		}
		// If the SDK returns no POI list, the built entry is dropped and nothing changes.
		if (list != null) {
			if (items != null) {
				items.clear();
			}
			if (poi != null) {
				// Inserted at index 0 so the point's own address becomes the first row and the
				// default item.
				list.add(0, poi);
			}
			// 将PoiInfo集合转换为自定义Item实体类
			for (int i = 0; i < list.size(); i++) {
				PoiInfo info = list.get(i);
				BaiduSearchItem is = new BaiduSearchItem();
				is.setContent(info.name);
				is.setTitle(info.address);
				is.setLatLng(info.location);
				items.add(is);
			}
			// 将自定义的实体类传入Adapter中
			MyItemAdapter adapter = new MyItemAdapter(items);
			item = items.get(0);// 初始化item
			listview.setAdapter(adapter);
		}
	}

}
