/*
 * Dispatches a dialog choice about a dynamic entry to the fragment: type 1 closes the entry, and
 * any other type passes it to setPermission.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicDialogClickListener implements DialogInterface.OnClickListener {

    final PersonalDynamicFragment host;
    final DynamicDataInfo info;
    final int type;

    DynamicDialogClickListener(PersonalDynamicFragment host, int type, DynamicDataInfo info) {
        this.host = host;
        this.type = type;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button runs the action chosen by type.
        if (type == 1) {
            host.closeDynamic(info);
        } else {
            host.setPermission(info);
        }
    }
}
