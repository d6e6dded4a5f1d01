// Stand-in for the Baidu map SDK (a map renderer with online tiles, not rebuilt): makes marker images.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
