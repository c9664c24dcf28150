/*
 * Checks off the UI thread whether a neighbouring chapter is unlocked, then hands the answer to
 * TaskDialogRunnable on the UI thread unless the activity is finishing.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Knowledge;

class ChapterCheckThread extends Thread {
	final ChapterPagerFragment activity;
	final int chapterIndex;
	final Knowledge knowledge;

	ChapterCheckThread(ChapterPagerFragment activity, int chapterIndex, Knowledge knowledge) {
		this.activity = activity;
		this.chapterIndex = chapterIndex;
		this.knowledge = knowledge;
	}

	public void run() {
		if (activity.course == null) {
			return;
		}
		// When forward is set it reads the chapter before chapterIndex, otherwise the one after;
		// e.g. index 3 with forward uses chapter 2's id.
		String chapterId = activity.forward
				? activity.course.chapterList.get(chapterIndex - 1).id
				: activity.course.chapterList.get(chapterIndex + 1).id;
		boolean success = FanyaApi.isChapterUnlocked(activity.context, chapterId, activity.statusCallback,
				activity.course, activity.clazz);

		if (!activity.isFinishing()) {
			// 检测章节回调
			activity.getActivity().runOnUiThread(new TaskDialogRunnable(this, success));
		}
	}
}
