/*
 * Receives update-check results and shows the settings screen's red tag view when an update is
 * available, hiding it otherwise.
 */
package com.elnoren.mobile.main.branch;

import android.view.View;

import com.elnoren.mobile.main.ui.UpdateChecker;

/**
 * 根据检查结果显示或隐藏红点标记
 */

class ProgressBarListener implements UpdateChecker.UpdateListener {

    final AppSettingActivity activity;

    ProgressBarListener(AppSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean updateAvailable, String versionName) {
        if (updateAvailable) {
            activity.redTagView.setVisibility(View.VISIBLE);
        } else {
            activity.redTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Dismissal needs no handling here; the red tag keeps whatever state the last result gave it.
     */
    @Override
    public void onDismissed() {

    }

}
