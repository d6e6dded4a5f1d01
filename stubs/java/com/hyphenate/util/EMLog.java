// Stand-in for the Hyphenate chat SDK (a messaging and sign-in service, not rebuilt): its log, written to android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
