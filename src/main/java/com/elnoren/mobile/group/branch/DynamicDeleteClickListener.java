/*
 * Popup item handler that, on click, passes its captured DynamicDataInfo to the fragment's
 * confirmHideDynamic and then dismisses the popup it belongs to.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicDeleteClickListener implements View.OnClickListener {
    final GroupListFragment fragment;
    final DynamicDataInfo info;
    final PopupWindow window;

    DynamicDeleteClickListener(GroupListFragment fragment, DynamicDataInfo info, PopupWindow window) {
        this.fragment = fragment;
        this.info = info;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmHideDynamic(info);
        // Dismissal comes after the fragment call, so the popup is still showing while
        // confirmHideDynamic runs.
        window.dismiss();
    }
}
