/*
 * Cancel-button handler for the delete confirmation dialog: it closes any swiped-open row menus in
 * the fragment's list, then dismisses the dialog passed in at construction.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class ResDeleteCancelListener implements DialogInterface.OnClickListener {

    final ResSubjectFragment fragment;
    final CustomerDialog dialog;

    ResDeleteCancelListener(ResSubjectFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.listView.closeOpenedItems();
        dialog.dismiss();
    }
}
