// Stand-in for the AMap location SDK (a device location service, not rebuilt): startLocation() reports once, on the main thread, the place that the system property
// xiaobang.location gives ("lat,lon,province,city,district,street,address"), else a fix with a non-zero error code.
// The place never moves, so continuous mode sends no repeats.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option;
	private boolean started;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is only stored and never read, so once-only and interval settings change nothing,
	 * unlike the SDK.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					listener.onLocationChanged(locate());
				}
			}
		});
	}

	public void stopLocation() {
		started = false;
	}

	public void onDestroy() {
		started = false;
		listener = null;
	}

	private static AMapLocation locate() {
		AMapLocation location = new AMapLocation();
		String place = System.getProperty("xiaobang.location");
		if (place == null || place.trim().length() == 0) {
			return location;
		}
		String[] parts = place.split(",", 7);
		location.errorCode = 0;
		location.latitude = Double.parseDouble(parts[0].trim());
		location.longitude = Double.parseDouble(parts[1].trim());
		location.province = parts.length > 2 ? parts[2] : "";
		location.city = parts.length > 3 ? parts[3] : "";
		location.district = parts.length > 4 ? parts[4] : "";
		location.street = parts.length > 5 ? parts[5] : "";
		location.address = parts.length > 6 ? parts[6] : "";
		return location;
	}
}
