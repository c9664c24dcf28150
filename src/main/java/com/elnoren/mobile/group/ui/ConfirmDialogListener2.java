/*
 * Button handler for both answers of a confirm dialog: the flag fixed at construction chooses
 * between submitting the reply and the editor's dismiss handling.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
    final ReplyEditorFragment fragment;
    final boolean confirm;

    ConfirmDialogListener2(ReplyEditorFragment fragment, boolean confirm) {
        this.fragment = fragment;
        this.confirm = confirm;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index is ignored, so only the flag decides.
        if (confirm) {
            fragment.submitReply();
        } else {
            fragment.onInputDismissed();
        }
    }

}
