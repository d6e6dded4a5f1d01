// Stand-in for the Baidu map SDK (a map renderer with online tiles, not rebuilt): a point of interest tapped on the map (this map has none to tap).
package com.baidu.mapapi.map;

public class MapPoi {
	MapPoi() {
	}
}
