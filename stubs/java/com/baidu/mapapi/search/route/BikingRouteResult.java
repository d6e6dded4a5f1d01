// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): a cycling route answer (never asked for here).
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
