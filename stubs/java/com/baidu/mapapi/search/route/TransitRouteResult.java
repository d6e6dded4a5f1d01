// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): the transit routes found (never any here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
	private List<TransitRouteLine> routeLines;

	public TransitRouteResult(ERRORNO error) {
		super(error);
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}

	private SuggestAddrInfo suggestAddrInfo;

	public SuggestAddrInfo getSuggestAddrInfo() {
		return suggestAddrInfo;
	}
}
