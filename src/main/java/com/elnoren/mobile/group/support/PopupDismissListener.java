/*
 * Restores the down-arrow icon on the title bar's friend tab whenever the note group popup closes,
 * undoing the up arrow set by showPicker.
 */
package com.elnoren.mobile.group.support;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final NoteGroupTitleBar owner;

    PopupDismissListener(NoteGroupTitleBar owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_ic_down, 0);
    }
}
