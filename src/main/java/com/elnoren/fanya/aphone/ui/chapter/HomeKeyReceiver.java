/*
 * Broadcast receiver for the fragment. A close-system-dialogs broadcast with reason homekey
 * detaches statusListener from statusMonitor, and any other action triggers checkDownloadStatus.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class HomeKeyReceiver extends BroadcastReceiver {
	final ChapterPagerFragment activity;

	HomeKeyReceiver(ChapterPagerFragment activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			// 监听到系统的home或者最近任务键
			String reason = intent.getStringExtra("reason");
			// TextUtils.equals treats a missing reason as no match, and other reasons, such as the
			// recent-apps key, are ignored.
			if (TextUtils.equals(reason, "homekey")) {
				Log.d("KnowledgePagerActivity", "homeKey press");
				
				activity.statusMonitor.removeListener(activity.statusListener);
			}
		} else {
			activity.checkDownloadStatus();
		}
	}
}
