/*
 * Dialog click listener with an empty onClick, so pressing its button runs none of this class's
 * own code.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ConversationInfoHeader owner;

    NoOpDialogListener(ConversationInfoHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
