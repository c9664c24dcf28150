/*
 * On click, starts note selection in the activity and then dismisses the popup passed to the
 * constructor.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class GroupResourceFirstPopupClickListener implements View.OnClickListener {
    final GroupResourceActivity activity;
    final PopupWindow popup;

    GroupResourceFirstPopupClickListener(GroupResourceActivity activity, PopupWindow folderPopup) {
        this.activity = activity;
        this.popup = folderPopup;
    }

    @Override
    public void onClick(View v) {
        activity.selectNotes();
        popup.dismiss();
    }
}
