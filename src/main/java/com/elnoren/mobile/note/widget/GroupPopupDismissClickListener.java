/*
 * Closes the popup window on any click of the view it is attached to, which GroupSelectPopup binds
 * to its viewClick area.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class GroupPopupDismissClickListener implements View.OnClickListener {
	final GroupSelectPopup popup;

	final PopupWindow popupWindow;

	GroupPopupDismissClickListener(GroupSelectPopup groupSelectPopup, PopupWindow popupWindow) {
		this.popup = groupSelectPopup;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View view) {
		popupWindow.dismiss();
	}
}
