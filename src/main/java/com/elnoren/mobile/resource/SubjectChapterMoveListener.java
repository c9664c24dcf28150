/*
 * Drag-and-drop handler that moves one chapter inside the activity's list, redraws the adapter and
 * shows the right toolbar button.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.mobeta.android.dslv.DragSortListView;

class SubjectChapterMoveListener implements DragSortListView.DropListener {
	final EditSubjectActivity activity;

	SubjectChapterMoveListener(EditSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		if (from == to) return;
		// A drop onto the same slot, or onto slot 0 while sortMode is 0, changes nothing.
		// Otherwise the chapter is removed and then inserted at to: moving 1 to 3 in [a,b,c,d]
		// gives [a,c,d,b].
		if(activity.sortMode == 0 && to == 0) return;
		Chapter item = activity.chapters.remove(from);
		activity.chapters.add(to, item);
		activity.adapter.notifyDataSetChanged();
		activity.rightButton.setVisibility(View.VISIBLE);
	}
}
