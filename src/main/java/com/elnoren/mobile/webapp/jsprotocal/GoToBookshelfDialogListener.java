/*
 * Positive-button listener for BookProtocalBase's literal-message dialog; any click sends the user
 * to the bookshelf through its owner.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class GoToBookshelfDialogListener implements DialogInterface.OnClickListener {
    final BookProtocalBase owner;

    GoToBookshelfDialogListener(BookProtocalBase owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.goToBookshelf();
    }
}
