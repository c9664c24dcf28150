/*
 * Saves the "log UI thread" switch under isLogUiThread, then stops and restarts thread logging.
 */
package com.elnoren.mobile.devtools;

import android.widget.CompoundButton;

import com.elnoren.mobile.util.PrefsUtils;

class LogUiThreadListener implements CompoundButton.OnCheckedChangeListener {
    final DevToolsFragment fragment;

    LogUiThreadListener(DevToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsUtils.putValue(fragment.activity, "isLogUiThread", isChecked);
        // Stop comes first so an earlier runner can see the flag before the new runner clears it.
        ThreadLogUtil.requestStop();
        ThreadLogUtil.startLogging(fragment.activity.getApplicationContext());
    }
}
