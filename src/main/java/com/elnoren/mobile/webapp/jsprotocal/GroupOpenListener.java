package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then opens the topic list of the group that was forwarded to.
 */
class GroupOpenListener implements DialogInterface.OnClickListener {
    final ForwardToGroupHandler owner;

    GroupOpenListener(ForwardToGroupHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.openGroupBranch();
    }
}
