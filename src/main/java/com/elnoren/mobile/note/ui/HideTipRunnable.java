/*
 * Posted with a 5000 ms delay by the share-note fragment to hide the private-note tip again.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class HideTipRunnable implements Runnable {
    final ShareNoteListFragment owner;

    HideTipRunnable(ShareNoteListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.personalNoteLayout.setVisibility(View.GONE);
    }
}
