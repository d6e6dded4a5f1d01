// Stand-in for the Baidu map SDK's hand-off to the Baidu Map app (not installed here): thrown when no map app can take the route.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
