/*
 * Forwards a click on the header's book-note item to the owning view's item listener, and does
 * nothing when no listener is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class BookNoteClickListener implements View.OnClickListener {
    final MineHeaderView owner;

    BookNoteClickListener(MineHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemListener != null) {
            owner.itemListener.onBookNoteClick();
        }
    }
}
