// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): the walking routes found (never any here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private List<WalkingRouteLine> routeLines;

	public WalkingRouteResult(ERRORNO error) {
		super(error);
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
