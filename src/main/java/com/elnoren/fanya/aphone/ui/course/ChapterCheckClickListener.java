/*
 * Forwards a tap on a chapter row's check control to the adapter's chapter click listener, passing
 * the chapter bound when the listener was created, and does nothing when no listener is set.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Knowledge;

class ChapterCheckClickListener implements View.OnClickListener {

	final CourseChapterAdapter2 adapter;
	final Knowledge knowledge;

	ChapterCheckClickListener(CourseChapterAdapter2 adapter, Knowledge knowledge) {
		this.adapter = adapter;
		this.knowledge = knowledge;
	}

	@Override
	public void onClick(View v) {
		if (adapter.chapterClickListener != null) {
			adapter.chapterClickListener.onChapterClick(knowledge);
		}
	}
}
