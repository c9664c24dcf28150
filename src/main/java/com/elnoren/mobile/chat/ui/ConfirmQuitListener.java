/*
 * On confirm, sets the activity's pendingSyncPpt flag and then starts the class on its PPT
 * fragment, which must be a PptProjectorFragment or the cast throws.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.fanya.ui.PptProjectorFragment;

class ConfirmQuitListener implements DialogInterface.OnClickListener{

    final CourseChatActivity activity;

    ConfirmQuitListener(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingSyncPpt = true;
        ((PptProjectorFragment) activity.pptFragment).startClass();
    }
}
