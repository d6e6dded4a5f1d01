/*
 * One shared instance forwards receiver registration and broadcasts to a LocalBroadcastManager,
 * which keeps them inside this app's process.
 */
package com.example.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播中心（如登录成功 "com.xiaobang.login"），基于 LocalBroadcastManager。
 * 先 init(context) 再注册或发送。
 */
public class BroadcastCenter {

	private static BroadcastCenter instance;
	private LocalBroadcastManager manager;

	private BroadcastCenter() {
	}

	public static synchronized BroadcastCenter getInstance() {
		if (instance == null) {
			instance = new BroadcastCenter();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context keeps no Activity alive. Until init runs, manager is null and
		// each method below throws NullPointerException.
		manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
	}

	public void registerReceiver(BroadcastReceiver receiver, String action) {
		manager.registerReceiver(receiver, new IntentFilter(action));
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}

	public void broadcast(Intent intent) {
		manager.sendBroadcast(intent);
	}
}
