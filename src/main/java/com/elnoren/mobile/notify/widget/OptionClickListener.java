/*
 * Click handler for AttachmentView's deleteOtherButton, branching like the deleteButton handler:
 * confirmation dialog in red-packet mode, else a direct OptionListener call.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final AttachmentView owner;

    OptionClickListener(AttachmentView owner) {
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
