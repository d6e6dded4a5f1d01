// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): the details of one place (never asked for here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
