/*
 * Positive-button handler of the delete confirmation dialog: a click deletes the fragment's
 * current selection, and the which value is ignored.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final NoteBatchEditFragment owner;

    DeleteConfirmListener(NoteBatchEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteSelectedItems();
    }
}
