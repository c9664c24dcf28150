/*
 * Maps a tap in the popup menu to one of five PopupActionListener callbacks by comparing the
 * tapped label with string resources, then dismisses the popup.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final NotePopupWindowHelper owner;
	final String[] items;
	final PopupWindow window;

	PopupItemClickListener(NotePopupWindowHelper owner, String[] items, PopupWindow window) {
		this.owner = owner;
		this.items = items;
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// If no listener is set, or the label matches none of the strings, the tap does nothing
		// and the popup stays open.
		if (owner.listener != null) {
			final String txt = items[position];
			// Matching is by exact text, so the labels passed to showPopup must come from these
			// same resources. The callback runs before the window is dismissed.
			if (txt.equals(owner.context.getString(R.string.myfriend_createGroup))) {
				owner.listener.createGroup();
				window.dismiss();
			} else if (txt.equals(owner.context.getString(R.string.myfriend_addfriend))) {
				owner.listener.addFriend();
				window.dismiss();
			} else if (txt.equals(owner.context.getString(R.string.myfriend_multipartEdit))) {
				owner.listener.multiEdit();
				window.dismiss();
			} else if (txt.equals(owner.context.getString(R.string.myfriend_sort))) {
				owner.listener.sort();
				window.dismiss();
			} else if (txt.equals(owner.context.getString(R.string.myfriend_addmember))) {
				owner.listener.addMember();
				window.dismiss();
			}
		}
	}
}
