/*
 * When the friend dialog is dismissed, for any reason, resets the title bar's friend button to the
 * white down-arrow drawable.
 */
package com.elnoren.mobile.note.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.wenhuatongchuan.R;

class FriendBtnDismissListener implements DialogInterface.OnDismissListener {
    final NoteListTitleBar titleBar;

    FriendBtnDismissListener(NoteListTitleBar titleBar) {

        this.titleBar = titleBar;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        titleBar.setFriendBtnDrawable(R.drawable.white_ic_down);
    }
}
