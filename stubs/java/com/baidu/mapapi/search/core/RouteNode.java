// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): a named point on a route (where a step starts or ends).
package com.baidu.mapapi.search.core;

public class RouteNode {
	private String title;

	public String getTitle() {
		return title;
	}
}
