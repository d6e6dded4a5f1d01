// Stand-in for the Baidu map SDK's hand-off to the Baidu Map app (not installed here): every open call throws BaiduMapAppNotSupportNaviException, as where no map app is installed.
package com.baidu.mapapi.utils.route;

import android.content.Context;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

public class BaiduMapRoutePlan {
	public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("no map app installed");
	}

	public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("no map app installed");
	}

	public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("no map app installed");
	}
}
