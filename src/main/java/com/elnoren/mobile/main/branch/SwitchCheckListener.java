/*
 * Maps the night-mode switch to skin modes, checked to 1 and unchecked to 0, and calls setSkin
 * only when ProxyConfig.skinMode differs, so repeating the current state writes nothing.
 */
package com.elnoren.mobile.main.branch;

import android.widget.CompoundButton;

import com.gartetor.ProxyConfig;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PersonCenterFragment2 fragment;

    SwitchCheckListener(PersonCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (ProxyConfig.skinMode != 1) {
                fragment.setSkin(1);
            }
        } else {
            if (ProxyConfig.skinMode != 0) {
                fragment.setSkin(0);
            }
        }
    }
}
