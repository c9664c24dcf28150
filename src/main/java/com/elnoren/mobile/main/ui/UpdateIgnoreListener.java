/*
 * Ignore-button handler bound to an UpdateChecker. It saves the current Global.verName as the
 * ignored version for the owner's activity, then dismisses the dialog.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

import com.elnoren.document.Global;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;

class UpdateIgnoreListener implements DialogInterface.OnClickListener {

    final UpdateChecker owner;

    UpdateIgnoreListener(UpdateChecker owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReadTimeRecorder.saveIgnoreVersion(owner.activity, Global.verName);
        dialog.dismiss();
    }
}
