// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): answers through the listener, on the main thread. With no road or timetable data,
// a driving or walking search between two known points answers one straight line of one step (its length by the great-circle distance, walking at 1.2 m/s);
// a point without a fix (0 or Double.MIN_VALUE) and every transit search answer "no result" (RESULT_NOT_FOUND).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void transitSearch(TransitRoutePlanOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
				}
			}
		});
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final int meters = meters(option.from, option.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(meters < 0 ? new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)
							: new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(
									Collections.singletonList(new DrivingRouteLine.DrivingStep(meters, "到达终点"))))));
				}
			}
		});
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final int meters = meters(option.from, option.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(meters < 0 ? new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)
							: new WalkingRouteResult(Collections.singletonList(new WalkingRouteLine(Collections.singletonList(
									new WalkingRouteLine.WalkingStep(meters, (int) (meters / 1.2), "步行" + meters + "米到达终点"))))));
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	/** 两点间的大圆距离（米）；有一点没有定位时为 -1 */
	private static int meters(PlanNode from, PlanNode to) {
		if (from == null || to == null || !known(from.location) || !known(to.location)) {
			return -1;
		}
		double lat1 = Math.toRadians(from.location.latitude), lat2 = Math.toRadians(to.location.latitude);
		double dLat = lat2 - lat1, dLon = Math.toRadians(to.location.longitude - from.location.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	private static boolean known(LatLng p) {
		return p != null && !(p.latitude == 0 && p.longitude == 0) && p.latitude != Double.MIN_VALUE
				&& p.longitude != Double.MIN_VALUE;
	}
}
