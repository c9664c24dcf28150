/*
 * Popup menu handler. It dismisses the menu, drops rapid repeat clicks, then matches the item
 * title: the edit title opens currentKnowledge for editing, the publish title calls
 * publishChapter, and other titles do nothing.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.text.TextUtils;

import com.android.common.utils.CommonUtils;
import com.gartetor.widget.PopupMenu;

class MenuItemClickListener implements PopupMenu.OnItemClickListener {
	final ChapterPagerFragment activity;
	final PopupMenu popupMenu;

	MenuItemClickListener(ChapterPagerFragment activity, PopupMenu popupMenu) {
		this.activity = activity;
		this.popupMenu = popupMenu;
	}

	public void onItemClick(String title) {
		popupMenu.dismiss();
		if (CommonUtils.isFastClick()) {
			return;
		}
		if (TextUtils.equals(title, "编辑")) {
			ChapterPagerFragment.editChapter(activity, activity.currentKnowledge);
		} else if (TextUtils.equals(title, "发放")) {
			activity.publishChapter();
		}
	}
}
