// Stand-in for the Baidu map SDK (a map renderer with online tiles, not rebuilt): something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
	Overlay() {
	}
}
