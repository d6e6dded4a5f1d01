// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): suggested places when a route's end points are ambiguous.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SuggestAddrInfo {
	private List<PoiInfo> suggestEndNode;

	public List<PoiInfo> getSuggestEndNode() {
		return suggestEndNode;
	}
}
