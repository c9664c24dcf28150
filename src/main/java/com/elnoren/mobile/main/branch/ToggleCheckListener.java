/*
 * Switches the app skin from a checkbox in PersonalSettingActivity: checked selects skin 1 and
 * unchecked selects skin 0.
 */
package com.elnoren.mobile.main.branch;

import android.widget.CompoundButton;

import com.gartetor.ProxyConfig;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PersonalSettingActivity activity;

    ToggleCheckListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // setAppSkin is called only when ProxyConfig.skinType differs from the target, so a
            // state that is already applied is not applied again.
            if (ProxyConfig.skinType != 1) {
                activity.setAppSkin(1);
            }
        } else if (ProxyConfig.skinType != 0) {
            activity.setAppSkin(0);
        }
    }
}
