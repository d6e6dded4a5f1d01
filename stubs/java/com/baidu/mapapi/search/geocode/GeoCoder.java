// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): answers through the listener, on the main thread; a reverse lookup of the place that the
// system property xiaobang.location gives ("lat,lon,province,city,district,street,address", as the location stand-in reports it) finds its address, every other lookup "no result".
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
				}
			}
		});
	}

	public void reverseGeoCode(final ReverseGeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(lookUp(option.location));
				}
			}
		});
	}

	/** 设置里的地点（定位替身报告的那个）的地址；别的坐标没有结果 */
	private static ReverseGeoCodeResult lookUp(LatLng point) {
		String place = System.getProperty("xiaobang.location");
		String[] parts = place == null ? new String[0] : place.split(",", 7);
		// Needs all seven fields and coordinates equal to the parsed ones; a point off in any
		// digit gets no result.
		if (point == null || parts.length < 7 || Double.parseDouble(parts[0].trim()) != point.latitude
				|| Double.parseDouble(parts[1].trim()) != point.longitude) {
			return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		}
		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		detail.city = parts[3];
		detail.district = parts[4];
		detail.street = parts[5];
		return new ReverseGeoCodeResult(parts[6], point, detail, new ArrayList<PoiInfo>());
	}

	/** 销毁后不再回调 */
	public void destroy() {
		listener = null;
	}
}
