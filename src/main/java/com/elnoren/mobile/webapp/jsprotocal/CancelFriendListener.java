/*
 * Callback for the "暂不添加" button of SubscribeHandler's add-friend prompt. It only dismisses the
 * dialog, and the stored owner is never used.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class CancelFriendListener implements DialogInterface.OnClickListener {
    final SubscribeHandler owner;

    CancelFriendListener(SubscribeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
