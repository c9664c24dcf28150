/*
 * Button click handler bound to one MoveTopicToFolderActivity; unlike FolderItemClickListener it
 * passes no folder taken from a list.
 */
package com.elnoren.mobile.group;

import android.view.View;

/**
 * Calls the activity's moveTopicToFolder with null.
 */
class MoveTopicButtonListener implements View.OnClickListener {
	final MoveTopicToFolderActivity activity;

	MoveTopicButtonListener(MoveTopicToFolderActivity moveTopicToFolderAct) {
		this.activity = moveTopicToFolderAct;

	}

	public void onClick(View v) {
		MoveTopicToFolderActivity.moveTopicToFolder(this.activity, null);
	}
}
