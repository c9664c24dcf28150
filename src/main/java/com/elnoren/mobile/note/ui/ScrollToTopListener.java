/*
 * Title bar click handler that jumps the share-note list back to its first position.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final ShareNoteListFragment owner;

    ScrollToTopListener(ShareNoteListFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void onClick(View v) {
        owner.listView.setSelection(0);
    }
}
