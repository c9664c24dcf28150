/*
 * Dialog button handler that closes the dialog and then shows the end-live options popup for the
 * captured live parameters, anchored on the activity's tab host view.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.live.EndLiveOptionsPopup;
import com.elnoren.mobile.live.LiveParams;

class LiveParamsDialogListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;
    final LiveParams params;

    LiveParamsDialogListener(MainTabActivity activity, LiveParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The popup gets null as its second argument and a dismiss listener that keeps a reference
        // back to this handler.
        new EndLiveOptionsPopup(activity, params)
                .showOptionsWithDismiss(activity.findViewById(android.R.id.tabhost), null, new LiveDismissListener(this));
    }
}
