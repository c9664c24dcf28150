/*
 * Positive-button handler for the update dialog. It opens Global.downloadUrl with ACTION_VIEW,
 * reports the opening to ActivityUtils, and closes the dialog unless the update is forced.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.document.Global;
import com.gartetor.util.ActivityUtils;

class UpdateDownloadListener implements DialogInterface.OnClickListener {

    final UpdateChecker2 owner;

    UpdateDownloadListener(UpdateChecker2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(Global.downloadUrl);
        intent.setData(content_url);
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task rather than on this activity's
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.activity.startActivity(intent);
        ActivityUtils.onUpdateLinkOpened(owner.activity);
        // Under a forced update the dialog keeps showing after the link opens. The dialog never
        // dismisses itself, so this is the only close on this path.
        if (!Global.isForcedUpdate){
            owner.updateDialog.dismiss();
        }
    }

}
