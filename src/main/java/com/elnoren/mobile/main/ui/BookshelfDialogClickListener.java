/*
 * Handles the go-to-bookshelf button of the already-added dialog by asking the fragment to open
 * the bookshelf.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class BookshelfDialogClickListener implements DialogInterface.OnClickListener {
    final SubscriptionFragment owner;

    BookshelfDialogClickListener(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openBookshelf();
    }
}
