/*
 * Turns the privacy switch state into an int for the host listener: checked sends 1 and unchecked
 * sends 0 through onPrivateChanged. setData attaches it only with expose permission.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class HeaderPrivateCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GroupInfoHeaderView header;

    HeaderPrivateCheckListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int isShow = 0;
        if (isChecked) {
            isShow = 1;
        } else {
            isShow = 0;
        }
        header.listener.onPrivateChanged(isShow);
    }
}
