/*
 * Negative-button handler for the delete confirmation: it closes any swiped-open row in the search
 * fragment's list, then dismisses the dialog it was built with.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final SubjectItemListener owner;
    final CustomerDialog dialog;

    DeleteCancelListener(SubjectItemListener owner, CustomerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.listView.closeOpenedItems();
        // The stored CustomerDialog is dismissed, not the callback's dialog parameter, which
        // shadows the field inside this method.
        this.dialog.dismiss();
    }
}
