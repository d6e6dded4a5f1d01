// Stand-in for the Baidu location SDK (a device location service, not rebuilt): the listener that receives a fix.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
