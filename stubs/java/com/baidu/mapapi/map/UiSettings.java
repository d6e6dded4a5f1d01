// Stand-in for the Baidu map SDK (a map renderer with online tiles, not rebuilt): the gesture settings, kept as set.
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean scrollGesturesEnabled = true;

	UiSettings() {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}
}
