package com.elnoren.email.activity;

import android.widget.CompoundButton;

import com.elnoren.email.enums.ServerType;

/**
 * Fills the receiver port field with the default port for the chosen protocol when the encryption
 * switch changes. When the switch is on, the encrypted defaults are used; when it is off, the
 * plain ones. IMAP takes precedence over POP3 if it is checked, and the field is left unchanged
 * when neither radio is checked.
 */
class ServerTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AccountServerSettingActivity activity;

    ServerTypeCheckedListener(AccountServerSettingActivity accountServerSettingActivity) {
        this.activity = accountServerSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (activity.imapRadio.isChecked()) {
                activity.receiverPort.setText(String
                        .valueOf(ServerType.IMAP.getDefaultEncryptPort()));
            } else if (activity.popRadio.isChecked()) {
                activity.receiverPort.setText(String
                        .valueOf(ServerType.POP3.getDefaultEncryptPort()));
            }
        } else if (activity.imapRadio.isChecked()) {
            activity.receiverPort.setText(String
                    .valueOf(ServerType.IMAP.getDefaultPort()));
        } else if (activity.popRadio.isChecked()) {
            activity.receiverPort.setText(String
                    .valueOf(ServerType.POP3.getDefaultPort()));
        }
    }
}
