/*
 * Acts on a chapter unlock check on the UI thread. A locked chapter below the top layer gets an
 * info dialog and the pager returns to page 1. Otherwise loadChapterAt loads the requested
 * chapter.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.app.AlertDialog;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

class TaskDialogRunnable implements Runnable {
	final ChapterCheckThread parent;
	final boolean success;

	TaskDialogRunnable(ChapterCheckThread parent, boolean success) {
		this.parent = parent;
		this.success = success;
	}

	public void run() {
		// Knowledge at layer 1 loads even when the check failed.
		if (parent.knowledge.layer > 1 && !success) {
			String msg = parent.activity.context.getString(R.string.knowledge_is_task);
			AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity.getActivity());
			builder.setTitle("提示");
			builder.setMessage(msg);
			builder.setPositiveButton("确定", null);
			AlertDialog dialog = builder.show();
			WindowTracker.getInstance().onDialogShown(dialog);
			
			// 恢复现场
			parent.activity.pagerHost2.setCurrentPager(1);
		} else {
			parent.activity.loadChapterAt(parent.chapterIndex);
		}
	}
}
