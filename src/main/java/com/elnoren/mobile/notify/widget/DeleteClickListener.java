/*
 * Click handler for AttachmentView's deleteButton: in red-packet mode it opens the confirmation
 * dialog, otherwise it calls the owner's OptionListener if one is set.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final AttachmentView owner;

    DeleteClickListener(AttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.redPacketMode) {
            owner.showDeleteDialog();
        } else {
            if (owner.optionListener != null) {
                owner.optionListener.onOption();
            }
        }
    }
}
