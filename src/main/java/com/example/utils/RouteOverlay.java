/*
 * Subclasses supply only getStepCount. addToMap reads the count once, adds that many markers
 * through baiduMap and records the overlays it gets back, which onMarkerClick later checks. The
 * list is replaced on each addToMap, so markers from an earlier call are no longer recognised.
 */
package com.example.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物的共同部分（DrivingRouteOverlay、TransitRouteOverlay、WalkingRouteOverlay）：
 * 路线的每一步画成地图上的一个标记，第一步用 getStartMarker() 的图标，最后一步用 getTerminalMarker() 的图标
 * （返回 null 即不指定图标）。它也是地图的标记点击监听，点到自己画的标记时把点击吃掉。
 *
 * 百度地图替身里的路线只有每一步的文字和距离、没有坐标，所以标记不带位置，zoomToSpan 也就没有范围可缩放，地图保持原样。
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap baiduMap;
	/**
	 * Overlays returned by the most recent addToMap, in step order.
	 */
	private final List<Overlay> added = new ArrayList<Overlay>();

	public RouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** 路线的步数，0 表示还没有数据 */
	protected abstract int getStepCount();

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** 把路线的每一步作为标记加到地图上；只记住这一次加的标记（调用方换路线前会先清空地图） */
	public void addToMap() {
		// Clearing only forgets the old markers; it does not remove them from the map.
		added.clear();
		int count = getStepCount();
		for (int i = 0; i < count; i++) {
			// zIndex 10 draws these markers above overlays that have a lower zIndex.
			MarkerOptions options = new MarkerOptions().zIndex(10);
			// For a count of 3, step 0 gets the start icon, step 1 none and step 2 the terminal
			// icon. A one-step route gets the start icon, because i == 0 is tested first.
			BitmapDescriptor icon = i == 0 ? getStartMarker() : (i == count - 1 ? getTerminalMarker() : null);
			if (icon != null) {
				options.icon(icon);
			}
			added.add(baiduMap.addOverlay(options));
		}
	}

	/** 把地图移到路线范围；替身的路线没有坐标，地图保持原样 */
	public void zoomToSpan() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers not in the list return false, so the map keeps its default handling for them.
		return added.contains(marker);
	}
}
