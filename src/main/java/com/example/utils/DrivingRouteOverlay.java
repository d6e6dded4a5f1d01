/*
 * Holds a driving route given by setData and reports its step count to RouteOverlay, which adds
 * one map marker per step.
 */
package com.example.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 驾车路线覆盖物：setData 给路线，addToMap 把每一步画到地图上（见 RouteOverlay）。
 */
public class DrivingRouteOverlay extends RouteOverlay {

	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		this.routeLine = line;
	}

	@Override
	protected int getStepCount() {
		// A missing route or step list counts as zero steps, so addToMap adds nothing before
		// setData.
		return routeLine == null || routeLine.getAllStep() == null ? 0 : routeLine.getAllStep().size();
	}
}
