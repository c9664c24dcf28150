/*
 * Resets the class selector of StatisticsWebAppActivity whenever its popup closes, by any path.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final StatisticsWebAppActivity activity;

    PopupDismissListener(StatisticsWebAppActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Restores the bg_tv text colour and the down arrow icon, so the selector looks collapsed
        // again.
        activity.classNameView.setTextColor(activity.context.getResources().getColor(R.color.bg_tv));
        activity.selectIcon.setImageResource(R.drawable.select_down);
    }
}
