/*
 * Popup item handler that, on click, hands its captured DynamicDataInfo to the fragment's
 * forwardTopic and then dismisses the popup it belongs to.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicShareClickListener implements View.OnClickListener {
    final GroupListFragment fragment;
    final DynamicDataInfo info;
    final PopupWindow window;

    DynamicShareClickListener(GroupListFragment fragment, DynamicDataInfo info, PopupWindow window) {
        this.fragment = fragment;
        this.info = info;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTopic(info);
        // Dismissal follows the forward call, so the popup is still showing while forwardTopic
        // runs.
        window.dismiss();
    }
}
