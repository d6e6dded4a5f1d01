// Stand-in for the AMap location SDK (a device location service, not rebuilt): receives a fix.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
