/*
 * A dialog click listener that holds the shelf fragment and takes no action when clicked.
 */
package com.elnoren.bookshelf;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BookShelfFragment fragment;

    CancelDialogListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
