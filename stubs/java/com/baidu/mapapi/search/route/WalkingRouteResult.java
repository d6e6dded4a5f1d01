// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): the walking routes found (one straight line between two known points, see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private List<WalkingRouteLine> routeLines;

	public WalkingRouteResult(ERRORNO error) {
		super(error);
	}

	WalkingRouteResult(List<WalkingRouteLine> routeLines) {
		super(ERRORNO.NO_ERROR);
		this.routeLines = routeLines;
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
