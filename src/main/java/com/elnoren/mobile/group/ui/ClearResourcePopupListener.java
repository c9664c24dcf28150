/*
 * Popup button handler in GroupResourceActivity that asks the activity to select cloud files and
 * then closes the popup.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class ClearResourcePopupListener implements View.OnClickListener {
    private final GroupResourceActivity activity;
    private final PopupWindow popupWindow;

    ClearResourcePopupListener(GroupResourceActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // The activity call runs first, so the popup is still showing while selectCloudFiles
        // starts.
        activity.selectCloudFiles();
        popupWindow.dismiss();
    }
}
