/*
 * Acts on a confirm dialog about a dynamic entry: type 1 turns circle attention off for the entry,
 * and any other type passes the entry's creator id to setContactTop with false.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicConfirmDialogListener implements DialogInterface.OnClickListener {

    final PersonalDynamicFragment host;
    final DynamicDataInfo info;
    final int type;

    DynamicConfirmDialogListener(PersonalDynamicFragment host, int type, DynamicDataInfo info) {
        this.host = host;
        this.type = type;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button index is not checked, so every button that reaches this listener acts
        // the same.
        if (type == 1) {
            host.setCircleAttention(info, false);
        } else {
            host.setContactTop(info.getCreateId(),false);
        }
    }
}
