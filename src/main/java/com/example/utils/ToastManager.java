package com.example.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared Toast for the whole app: a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class ToastManager {

	/** 当前（最近一次）的 Toast，退出时可 cancel() */
	public static Toast mToast;

	/**
	 * duration is in milliseconds as the callers pass it (1000, 2000, ...) or a Toast.LENGTH_*
	 * constant; 2000 ms and more, or LENGTH_LONG, shows the long toast.
	 */
	public static void showToast(Context context, CharSequence text, int duration) {
		// For example, 1000 gives short, 2000 gives long, and Toast.LENGTH_LONG (1) gives long.
		int length = (duration >= 2000 || duration == Toast.LENGTH_LONG) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		if (mToast != null) {
			// The old message disappears at once instead of waiting its turn.
			mToast.cancel();
		}
		// The application context keeps the static field from holding an Activity after it closes.
		mToast = Toast.makeText(context.getApplicationContext(), text, length);
		mToast.show();
	}
}
