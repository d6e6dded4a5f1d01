/*
 * Reports whether the device currently has an active, connected network, using the system
 * ConnectivityManager.
 */
package com.example.welcome;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetManager {

	private final Context context;

	public NetManager(Context context) {
		// Keeping the application context means a NetManager does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	/** 当前有可用的网络连接 */
	public boolean isOpenNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when there is no active network at all or when it exists but is not yet connected.
		return info != null && info.isConnected();
	}
}
