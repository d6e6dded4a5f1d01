// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): an indoor place-search answer (never asked for here).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
