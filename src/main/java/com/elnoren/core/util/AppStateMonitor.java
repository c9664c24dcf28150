/*
 * Detects when the app leaves or returns to the foreground and broadcasts AppConfig's end or start
 * action. getInstance creates the shared instance, and init must fetch the system managers before
 * any background check runs. The check reads process importance. Once no process at all reports
 * foreground importance, it switches permanently to comparing the top running task's package.
 */
package com.elnoren.core.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class AppStateMonitor {
	/**
	 * Static, so all instances share these flags; because it starts false, notifyForeground
	 * broadcasts nothing until a background transition has been seen.
	 */
	public static boolean inBackground = false;
	public static boolean usesTaskFallback = false;

	private Context context = null;
	ActivityManager activityManager;
	KeyguardManager keyguardManager;

	private static AppStateMonitor instance = null;
	private boolean initialized = false;
	


	public AppStateMonitor(Context context) {
		this.context = context;
	}
	
	public static AppStateMonitor getInstance(Context context) {
		synchronized (AppStateMonitor.class) {
			if (instance == null) {
				instance = new AppStateMonitor(context);
			}
			return instance;
		}
	}
	
	/**
	 * Needed before notifyBackground or isOtherAppOnTop, which use these managers; repeat calls do
	 * nothing.
	 */
	public void init() {
		if (!initialized) {
			activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
			initialized = true;
		}
	}
	
	public void notifyForeground() {
		if (inBackground) {
			if (instance != null) {
				inBackground = false;
				Intent intent = new Intent(AppConfig.ACTION_ACTIVITY_START);
				context.sendBroadcast(intent);
			}
		}
	}

	public void notifyBackground() {
		if (instance != null) {
			// There is no inBackground check here, so the end action is broadcast on every call
			// while the app is judged not visible.
			if (!isAppVisible()) {
				inBackground = true;
				Intent intent = new Intent(AppConfig.ACTION_ACTIVITY_END);
				context.sendBroadcast(intent);
			}
		}
	}

	private boolean isAppVisible() {
		if (!usesTaskFallback) {
			String packageName = context.getPackageName();
			List<RunningAppProcessInfo>  processes = activityManager.getRunningAppProcesses();
			if (processes != null) {
				// Stays true until any listed process, ours or another, reports foreground
				// importance.
				boolean anyForegroundProcess = true;
						
				for (RunningAppProcessInfo process : processes) {
					if (process.processName.equals(packageName)) {
						if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							|| process.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE
							|| keyguardManager.inKeyguardRestrictedInputMode()) {
							return true;
						}
					}

					if (anyForegroundProcess && process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						anyForegroundProcess = false;
					}
				}

				// No process reported foreground importance: rely on the top task from now on.
				if (anyForegroundProcess) {
					usesTaskFallback = true;
					return !isOtherAppOnTop();
				}
			}
		} else {
			return !isOtherAppOnTop();
		}
		// Reached when the process list is null, or when some process is foreground but ours is
		// not; both count as not visible.
		return false;
	}
	
	@SuppressWarnings("deprecation")
	public boolean isOtherAppOnTop() {
		boolean otherAppOnTop = false;
		List<RunningTaskInfo> topTasks = activityManager.getRunningTasks(1);
		// An empty task list leaves the result false, so the app counts as on top.
		if (!topTasks.isEmpty()) {
			String topAppName = topTasks.get(0).topActivity.getPackageName();
			String packageName = context.getPackageName();
			if (!topAppName.equals(packageName)) {
				otherAppOnTop = true;
			}
		}
		return otherAppOnTop;
	}
	
}
