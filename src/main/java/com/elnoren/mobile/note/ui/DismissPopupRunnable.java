/*
 * Dismisses the fragment's popup only if it exists and is showing, so it does nothing when there
 * is no popup or it is already closed.
 */
package com.elnoren.mobile.note.ui;

class DismissPopupRunnable implements Runnable {
    final CreateNoteFragment fragment;

    DismissPopupRunnable(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void run() {
        if (this.fragment.pop != null && this.fragment.pop.isShowing()) {
            this.fragment.pop.dismiss();
        }
    }
}
