/*
 * Positive-button handler for the switch dialog. It opens Global.switchApkUrl in an external
 * viewer through ACTION_VIEW and reports the opening to ActivityUtils.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.document.Global;
import com.gartetor.util.ActivityUtils;

class SwitchApkListener implements DialogInterface.OnClickListener {
    final UpdateChecker2 owner;

    SwitchApkListener(UpdateChecker2 owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(Global.switchApkUrl);
        intent.setData(content_url);
        owner.activity.startActivity(intent);
        ActivityUtils.onUpdateLinkOpened(owner.activity);
        // Under a forced update the dialog stays on screen after the link opens. Otherwise the
        // owner's current dialog is dismissed.
        if (!Global.isForcedUpdate){
            owner.updateDialog.dismiss();
        }
    }
}
