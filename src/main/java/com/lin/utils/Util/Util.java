/*
 * Reads this app's versionName from the package manager and gives "0" when it is null or the
 * lookup fails.
 */
package com.lin.utils.Util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class Util {

	/** 本应用的 versionName，取不到时为 "0" */
	public static String getVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "0" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}
}
