/*
 * Click handler for the update dialog's ignore button. It stores the offered version name as
 * ignored, so the newer-version check skips that exact version, and then it closes the dialog.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

import com.elnoren.document.Global;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;

class IgnoreVersionListener implements DialogInterface.OnClickListener {

    final UpdateChecker2 owner;

    IgnoreVersionListener(UpdateChecker2 owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReadTimeRecorder.saveIgnoreVersion(owner.activity, Global.verName);
        dialog.dismiss();
    }
}
