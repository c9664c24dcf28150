/*
 * Passes the tapped row's folder, together with the activity, to the static
 * MoveTopicToFolderActivity.moveTopicToFolder. Row positions run one ahead of the folders list, so
 * position 1 selects folders.get(0).
 */
package com.elnoren.mobile.group;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final MoveTopicToFolderActivity activity;

	FolderItemClickListener(MoveTopicToFolderActivity moveTopicToFolderAct) {
		this.activity = moveTopicToFolderAct;
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		MoveTopicToFolderActivity.moveTopicToFolder(this.activity, this.activity.folders.get(pos - 1));
	}
}
