package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.document.Global;
import com.gartetor.util.ActivityUtils;

/**
 * Same as UpdateDownloadListener but bound to UpdateChecker: opens the download URL in an
 * external viewer and closes the dialog.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final UpdateChecker owner;

    UpdateConfirmListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Global.downloadUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.activity.startActivity(intent);
        ActivityUtils.onUpdateLinkOpened(owner.activity);
        dialog.dismiss();
    }
}
