/*
 * Dialog key listener that consumes only the first Back press (repeat count 0), keeping the dialog
 * open; held-key repeats and other keys return false.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final PublishFragment owner;

    BackKeyListener(PublishFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK
                && keyEvent.getRepeatCount() == 0;
    }
}
