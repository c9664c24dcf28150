/*
 * On tap, passes the entry to the fragment's confirmHideAttention and then dismisses the popup
 * this listener was built with.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.DynamicDataInfo;

class PopupDeleteClickListener implements View.OnClickListener {

    final PersonalDynamicFragment host;
    final DynamicDataInfo info;
    final PopupWindow popup;

    PopupDeleteClickListener(PersonalDynamicFragment host, DynamicDataInfo info, PopupWindow popup) {
        this.host = host;
        this.info = info;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        host.confirmHideAttention(info);
        popup.dismiss();
    }
}
