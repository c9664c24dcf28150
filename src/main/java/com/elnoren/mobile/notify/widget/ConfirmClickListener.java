/*
 * Positive-button handler for AttachmentView's delete confirmation: it calls the owner's
 * OptionListener when one is set, then closes the dialog either way.
 */
package com.elnoren.mobile.notify.widget;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AttachmentView owner;

    ConfirmClickListener(AttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.optionListener != null) {
            owner.optionListener.onOption();
        }
        dialog.dismiss();
    }
}
