/*
 * Dialog button handler that asks the validate fragment to clear everything, whichever button
 * triggered it.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final CommentValidateFragment owner;

    DialogConfirmListener(CommentValidateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.requestClearAll();
    }
}
