/*
 * Holds a walking route given by setData and reports its step count to RouteOverlay, which adds
 * one map marker per step.
 */
package com.example.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * 步行路线覆盖物：setData 给路线，addToMap 把每一步画到地图上（见 RouteOverlay）。
 */
public class WalkingRouteOverlay extends RouteOverlay {

	private WalkingRouteLine routeLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		this.routeLine = line;
	}

	@Override
	protected int getStepCount() {
		// Zero when no route or step list has been set, so addToMap adds nothing.
		return routeLine == null || routeLine.getAllStep() == null ? 0 : routeLine.getAllStep().size();
	}
}
