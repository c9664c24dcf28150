package com.elnoren.mobile.note.ui;

/**
 * Null- and showing-checked, so it is harmless if the popup is gone already.
 */
class DismissPopupRunnable implements Runnable {
    final CreateNoteFragment fragment;

    DismissPopupRunnable(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void run() {
        if (this.fragment.attachPopup != null && this.fragment.attachPopup.isShowing()) {
            this.fragment.attachPopup.dismiss();
        }
    }
}
