/*
 * Dialog button handler that carries a target and a type through to the owner's password dialog,
 * so confirming the prompt asks for a password for that same target and type.
 */
package com.elnoren.mobile.chat.manager;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ChatGroupCreator owner;
    final String target;
    final int type;

    ConfirmClickListener(ChatGroupCreator owner, String target, int type) {
        this.owner = owner;
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showPasswordDialog(target, type);
    }
}
