/*
 * On click, starts local resource selection in the activity and then dismisses the popup passed to
 * the constructor.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class GroupResourceSecondPopupClickListener implements View.OnClickListener {
    final GroupResourceActivity activity;
    final PopupWindow popup;

    GroupResourceSecondPopupClickListener(GroupResourceActivity activity, PopupWindow folderPopup) {
        this.activity = activity;
        this.popup = folderPopup;
    }

    @Override
    public void onClick(View v) {
        activity.selectLocalResources();
        popup.dismiss();
    }
}
