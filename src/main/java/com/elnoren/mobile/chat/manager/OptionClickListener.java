/*
 * Dialog option handler that goes on without a password. Type 1 requests group info and type 2
 * submits the named group, both with an empty password and flag "1"; other types do nothing.
 */
package com.elnoren.mobile.chat.manager;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {
    final ChatGroupCreator owner;
    final int type;
    final String target;

    OptionClickListener(ChatGroupCreator owner, int type, String target) {
        this.owner = owner;
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 1) {
            owner.requestGroupInfo("", target, type, "1");
        } else if (type == 2) {
            owner.submitNamedGroup(target, type, false, "", "1", "");
        }
    }
}
