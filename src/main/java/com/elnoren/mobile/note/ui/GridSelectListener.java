/*
 * Handles grid drag events: start and move do nothing, while a drop moves the adapter item and
 * records the from and to slots on the activity.
 */
package com.elnoren.mobile.note.ui;

class GridSelectListener implements GridView.DragListener {
	final GroupListInNoteSortCoverActivity activity;

	GridSelectListener(GroupListInNoteSortCoverActivity act) {
		this.activity = act;
	}

	@Override
	public void onDragStart(int position) {
	}

	@Override
	public void onDragMove(int from, int to) {
	}

	@Override
	public void onDrop(int from, int to) {
		this.activity.adapter.moveItem(from, to);
		activity.startPosition = from;
		activity.endPosition = to;
	}
}
