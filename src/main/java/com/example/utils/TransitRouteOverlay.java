package com.example.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * 公交路线覆盖物：setData 给路线，addToMap 把每一步（步行、公交、地铁）画到地图上（见 RouteOverlay）。
 */
public class TransitRouteOverlay extends RouteOverlay {

	/**
	 * Holds a transit route given by setData and reports its step count to RouteOverlay, which
	 * adds one map marker per step.
	 */
	private TransitRouteLine routeLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		this.routeLine = line;
	}

	@Override
	protected int getStepCount() {
		// A null route or null step list gives zero steps, so addToMap adds nothing.
		return routeLine == null || routeLine.getAllStep() == null ? 0 : routeLine.getAllStep().size();
	}
}
