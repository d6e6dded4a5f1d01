// Stand-in for the Baidu location SDK (a device location service, not rebuilt): one fix, or a failure code where the device has none.
package com.baidu.location;

public class BDLocation {
	/** 从设置得到位置（网络定位） */
	static final int TYPE_FIX = 161;
	/** 没有定位结果 */
	static final int TYPE_NO_FIX = 62;

	int locType = TYPE_NO_FIX;
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	float radius;
	String city;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}
}
