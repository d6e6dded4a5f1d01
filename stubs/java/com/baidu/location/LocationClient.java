// Stand-in for the Baidu location SDK (a device location service, not rebuilt): start() and requestLocation() report, on the main thread, the place that the system property
// xiaobang.location gives ("lat,lon,province,city,district,street,address"), else a failure as on a device with no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is only stored and never read; the coordinate type and GPS setting change
	 * nothing, unlike the SDK.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void requestLocation() {
		if (started) {
			report();
		}
	}

	public void stop() {
		started = false;
	}

	private void report() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation locate() {
		BDLocation location = new BDLocation();
		String place = System.getProperty("xiaobang.location");
		if (place == null || place.trim().length() == 0) {
			return location;
		}
		String[] parts = place.split(",", 7);
		location.locType = BDLocation.TYPE_FIX;
		location.latitude = Double.parseDouble(parts[0].trim());
		location.longitude = Double.parseDouble(parts[1].trim());
		location.city = parts.length > 3 ? parts[3] : null;
		return location;
	}
}
