/*
 * Dialog button handler that reports a result of 0 to the owner's callback when one is set, and
 * does nothing else.
 */
package com.elnoren.mobile.chat.manager;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ChatGroupCreator owner;

    CancelClickListener(ChatGroupCreator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            owner.callback.onPostExecute(0);
        }
    }
}
