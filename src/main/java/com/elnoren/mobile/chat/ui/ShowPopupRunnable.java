/*
 * Shows the toolbar popup at the bottom-right of the chat list, just above the footer, and
 * registers it with WindowTracker.
 */
package com.elnoren.mobile.chat.ui;

import android.view.Gravity;
import android.view.View;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

class ShowPopupRunnable implements Runnable {
    final ChattingActivity activity;

    ShowPopupRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View anchor = activity.findViewById(R.id.fl_footer);
        // Footer height plus 12 dp leaves a 12 dp gap above the footer; if the footer is not laid
        // out yet its height is 0.
        int yOffset = anchor.getHeight()
                + DisplayUtil.dpToPx(activity, 12);
        activity.toolbarPopup.showAtLocation(activity.chatListView, Gravity.BOTTOM | Gravity.RIGHT,
                DisplayUtil.dpToPx(activity, 12), yOffset);
        WindowTracker.getInstance().onPopupShown(activity.toolbarPopup);
    }
}
