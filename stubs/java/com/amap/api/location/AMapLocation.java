// Stand-in for the AMap location SDK (a device location service, not rebuilt): one fix with its address, or a non-zero error code (and no place) where the device has none.
package com.amap.api.location;

public class AMapLocation {
	/** 没有定位结果时的错误码 */
	static final int ERROR_NO_FIX = 12;

	int errorCode = ERROR_NO_FIX;
	double latitude;
	double longitude;
	String province;
	String city;
	String district;
	String street;
	String address;

	public int getErrorCode() {
		return errorCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}
}
