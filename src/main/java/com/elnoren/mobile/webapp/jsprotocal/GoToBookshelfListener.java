/*
 * Positive-button listener for BookProtocalBase's resource-message dialog; any click opens the
 * bookshelf through goToBookshelf on its owner.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class GoToBookshelfListener implements DialogInterface.OnClickListener {
    final BookProtocalBase owner;

    GoToBookshelfListener(BookProtocalBase owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.goToBookshelf();
    }
}
