/*
 * Fills the send port field of the server settings screen whenever the checkbox toggles. Checked
 * puts in the SMTP default encrypted port and unchecked puts in the plain default, overwriting any
 * port typed before.
 */
package com.elnoren.email.activity;

import android.widget.CompoundButton;

import com.elnoren.email.enums.ServerType;

class EncryptPortCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AccountServerSettingActivity activity;

    EncryptPortCheckListener(AccountServerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.sendPort.setText(String.valueOf(ServerType.SMTP.getDefaultEncryptPort()));
        } else {
            activity.sendPort.setText(String.valueOf(ServerType.SMTP.getDefaultPort()));
        }
    }
}
