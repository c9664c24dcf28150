/*
 * Shows the recent-image popup above the footer panel, unless the activity is finishing.
 */
package com.elnoren.mobile.editor.html;

import android.view.Gravity;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.WindowTracker;
import com.gartetor.util.CommonUtils2;

class ShowPopupTask implements Runnable {
    final OperationBottomFragment fragment;

    ShowPopupTask(OperationBottomFragment operationBottomFragment) {
        fragment = operationBottomFragment;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityFinishing(fragment.getActivity())) {
            // The offset from the bottom is the footer panel height plus 55 dp. For example, a
            // hidden panel has height 0, so the popup sits just 55 dp up.
            int height = fragment.footerPanel.getHeight() + DisplayUtil.dp2px(fragment.getActivity(), 55.0f);
            // Anchored bottom-left, 12 dp in from the left edge.
            fragment.toolPanel.showAtLocation(fragment.getView(), Gravity.BOTTOM | Gravity.LEFT, DisplayUtil.dp2px(fragment.getActivity(), 12.0f), height);
            // The shown popup is reported to WindowTracker.
            WindowTracker.getInstance().onPopupShown(fragment.toolPanel);
        }
    }
}
