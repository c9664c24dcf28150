/*
 * Click listener for one popup menu row: it hands the row's text and the helper's current popup
 * window to the callback, if one was given.
 */
package com.elnoren.mobile.common;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {

    final PopupMenuHelper owner;
    final PopupMenuHelper.OnPopupItemClickListener listener;
    final String text;

    PopupItemClickListener(PopupMenuHelper popupMenuHelper, PopupMenuHelper.OnPopupItemClickListener onPopupItemClickListener, String powItemText) {
        owner = popupMenuHelper;
        listener = onPopupItemClickListener;
        text = powItemText;
    }

	@Override
	public void onClick(View v) {
        if(listener != null) {
            // The window is read from the helper at click time; the popup is not dismissed here.
            listener.onItemClick(owner.popupWindow, text);
        }
    }
}
