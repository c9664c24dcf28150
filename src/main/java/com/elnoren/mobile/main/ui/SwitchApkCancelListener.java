/*
 * Negative-button handler for the non-forced switch dialog. It only dismisses the dialog passed
 * in.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class SwitchApkCancelListener implements DialogInterface.OnClickListener{

    final UpdateChecker2 owner;

    SwitchApkCancelListener(UpdateChecker2 owner){
        this.owner =owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
