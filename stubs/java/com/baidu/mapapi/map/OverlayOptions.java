// Stand-in for the Baidu map SDK (a map renderer with online tiles, not rebuilt): how to make an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
