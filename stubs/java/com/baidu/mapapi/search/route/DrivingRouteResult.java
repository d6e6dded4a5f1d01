// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): the driving routes found (one straight line between two known points, see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private List<DrivingRouteLine> routeLines;

	public DrivingRouteResult(ERRORNO error) {
		super(error);
	}

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		super(ERRORNO.NO_ERROR);
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
