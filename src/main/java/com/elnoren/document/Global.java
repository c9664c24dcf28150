package com.elnoren.document;

/**
 * What the last update check found: the newest version, where to get it, and whether it must be
 * installed (or another package switched to).
 */
public class Global {
	public static String verName = "";
	public static String localVerName = "";
	public static String downloadUrl = "";
	public static String updateInfo = "";
	public static boolean isForcedUpdate;
	public static boolean isSwitchApk;
	public static String switchApkUrl = "";
	public static int isForcedSwitch;
}
