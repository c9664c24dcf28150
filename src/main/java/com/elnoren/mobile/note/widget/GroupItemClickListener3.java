/*
 * Handles a tap in the group select popup: row 0 picks the note book and any other row picks the
 * group. The choice is written to preferences and reported to the popup's listener, then the
 * window closes.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.common.JsonParser;

class GroupItemClickListener3 implements AdapterView.OnItemClickListener {

	final Context context;
	final GroupSelectPopup popup;
	final PopupWindow popupWindow;

	GroupItemClickListener3(GroupSelectPopup groupSelectPopup, PopupWindow popupWindow, Context context) {
		this.popup = groupSelectPopup;
		this.context = context;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long l) {
		// Tapping the row already marked as selected just closes the window.
		if (popup.selectedIndex == position)
			popupWindow.dismiss();
		else {
			if (position == 0) {
				PrefsUtils.remove(context, "dynamic_new_group");
				if (popup.listener != null)
					popup.listener.onNoteBookSelected(popup.noteBook);
			} else {
				// Saved as JSON under the same key that choosing row 0 removes.
				PrefsUtils.putValue(context,"dynamic_new_group", JsonParser.getInstance().toJson(popup.group));
				if (popup.listener != null)
					popup.listener.onGroupSelected(popup.group);
			}
			popupWindow.dismiss();
		}
	}
}
