/*
 * Dialog button handler that records Global.verName through ReadTimeRecorder.record, passing the
 * about activity, and then dismisses the dialog.
 */
package com.elnoren.mobile.settings;

import android.content.DialogInterface;

import com.elnoren.document.Global;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;

class VersionShareClickListener implements DialogInterface.OnClickListener {
    final AboutSuperlibActivity activity;

    VersionShareClickListener(AboutSuperlibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReadTimeRecorder.record(activity, Global.verName);
        dialog.dismiss();
    }
}
