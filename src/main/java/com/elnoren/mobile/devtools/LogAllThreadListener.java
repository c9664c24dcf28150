/*
 * Saves the "log all threads" switch state under the isLogAllThread preference, then restarts
 * thread logging.
 */
package com.elnoren.mobile.devtools;

import android.widget.CompoundButton;

import com.elnoren.mobile.util.PrefsUtils;

class LogAllThreadListener implements CompoundButton.OnCheckedChangeListener {
    final DevToolsFragment fragment;

    LogAllThreadListener(DevToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsUtils.putValue(fragment.activity, "isLogAllThread", isChecked);
        // Sets the shared stop flag for any running logger; the new runner clears it again after
        // its 2.5 s start delay.
        ThreadLogUtil.requestStop();
        ThreadLogUtil.startLogging(fragment.activity.getApplicationContext());
    }
}
