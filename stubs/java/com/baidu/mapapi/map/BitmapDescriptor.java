// Stand-in for the Baidu map SDK (a map renderer with online tiles, not rebuilt): a marker image, by drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
