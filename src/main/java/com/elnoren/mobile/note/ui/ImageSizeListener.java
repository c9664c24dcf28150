/*
 * Records each item move the adapter reports in the activity's positionMap, keyed by the from
 * index.
 */
package com.elnoren.mobile.note.ui;

class ImageSizeListener implements MoveGroupAdapter.OnItemMoveListener {
	final GroupListInNoteSortCoverActivity activity;

	ImageSizeListener(GroupListInNoteSortCoverActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemMove(int from, int to) {
		activity.positionMap.put(from, to);
	}
}
