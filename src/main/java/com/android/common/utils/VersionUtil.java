package com.android.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionUtil {

	private VersionUtil() {
	}

	/**
	 * The app's versionName from its package; "" when it cannot be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
