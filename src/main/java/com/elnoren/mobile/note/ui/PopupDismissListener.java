/*
 * When the popup closes, restores the down-arrow icon on the subtitle's right with 20 px padding,
 * resets the right button's text and recomputes whether the note can be submitted.
 */
package com.elnoren.mobile.note.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CreateNoteFragment fragment;

    PopupDismissListener(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void onDismiss() {
        this.fragment.subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
        this.fragment.subtitleView.setCompoundDrawablePadding(20);
        this.fragment.rightButton.setText("完成");
        this.fragment.updateSubmitState();
    }
}
