/*
 * Shows the activity's input bar popup anchored to the bottom-left of the content widget, lifted
 * above the footer, and registers it with WindowTracker.
 */
package com.elnoren.mobile.notify.ui;

import android.view.Gravity;
import android.view.View;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

class ShowPopupRunnable implements Runnable {

    final CreateNoticeActivity activity;

    ShowPopupRunnable(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        // The vertical offset is 55dp plus the footer panel's current height; at density 2 with a
        // 200px footer, that is 110 + 200 = 310px above the bottom.
        int servicefootHeight = DisplayUtil.dpToPx(activity, 55.0F);

        View footPanel = activity.findViewById(R.id.fl_footer_panel);
        servicefootHeight += footPanel.getHeight();

        // The horizontal offset is 12dp from the left edge, which is 24px at density 2.
        int x = DisplayUtil.dpToPx(activity, 12.0F);
        int y = servicefootHeight;

        activity.inputBar.showAtLocation(activity.contentWidget, Gravity.LEFT | Gravity.BOTTOM, x, y);
        // Registration happens after showing, so the tracker sees the popup once it is on screen.
        WindowTracker.getInstance().onPopupShown(activity.inputBar);
    }
}
