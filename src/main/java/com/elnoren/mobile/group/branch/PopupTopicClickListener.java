/*
 * Popup item handler that asks the fragment to confirm hiding the captured dynamic item and then
 * dismisses the popup window captured with it.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.DynamicDataInfo;

class PopupTopicClickListener implements View.OnClickListener {
    final GroupListFragment fragment;
    final DynamicDataInfo info;
    final PopupWindow popupWindow;

    PopupTopicClickListener(GroupListFragment fragment, DynamicDataInfo info, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.info = info;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The confirmation starts before the popup closes, and both steps happen in this one
        // click.
        fragment.confirmHideDynamic(info);
        popupWindow.dismiss();
    }
}
