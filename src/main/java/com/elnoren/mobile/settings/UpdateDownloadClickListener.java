/*
 * Dialog button handler that opens Global.downloadUrl with a VIEW intent and runs
 * ActivityUtils.afterDownloadStart on the about activity. It then closes the update dialog unless
 * the update is forced.
 */
package com.elnoren.mobile.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.document.Global;
import com.gartetor.util.ActivityUtils;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
    final AboutSuperlibActivity activity;
    UpdateDownloadClickListener(AboutSuperlibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(Global.downloadUrl);
        intent.setData(content_url);
        activity.startActivity(intent);
        ActivityUtils.afterDownloadStart(activity);
        // When Global.isForcedUpdate is true, the update dialog stays open after the download
        // starts, so this button cannot close it.
        if (Global.isForcedUpdate == false) {
            activity.updateDialog.dismiss();
        }
    }
}
