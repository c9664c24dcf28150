/*
 * Handles the positive button of ItemClickHandler's single-selection dialog. It closes the dialog
 * first, then toggles the check state of the row at the captured view and position through the
 * fragment's adapter.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;
import android.view.View;

class DialogConfirmListener2 implements DialogInterface.OnClickListener {
    final ItemClickHandler handler;
    final View view;
    final int position;

    DialogConfirmListener2(ItemClickHandler outer, View v, int pos) {
        handler = outer;
        view = v;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        handler.fragment.adapter.toggleCheck(view, position);
    }
}
