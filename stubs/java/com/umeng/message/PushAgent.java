// Stand-in for the Umeng push SDK (a push service, not rebuilt): keeps its settings; no push ever arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private int notificationPlaySound;
	private boolean pushCheck;
	private boolean appStarted;
	private boolean enabled;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setNotificationPlaySound(int notificationPlaySound) {
		this.notificationPlaySound = notificationPlaySound;
	}

	public void setPushCheck(boolean pushCheck) {
		this.pushCheck = pushCheck;
	}

	public void onAppStart() {
		appStarted = true;
	}

	public void enable() {
		enabled = true;
	}
}
