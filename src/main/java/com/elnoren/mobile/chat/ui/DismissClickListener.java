/*
 * Closes a given CustomerDialog when one of its buttons is pressed.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissClickListener implements DialogInterface.OnClickListener {

    final CourseGroupDetailFragment fragment;
    final CustomerDialog dialog;

    DismissClickListener(CourseGroupDetailFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int pos) {
        // The dialog dismissed is the one passed at construction, not the dialogInterface
        // argument.
        dialog.dismiss();
    }
}
