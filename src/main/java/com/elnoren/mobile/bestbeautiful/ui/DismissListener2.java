/*
 * On dialog dismissal, zeroes the fragment's running countdown and clears its reference, so a
 * later send creates a new one; with no countdown, nothing happens.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnDismissListener {
    final PublishFragment owner;

    DismissListener2(PublishFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (owner.countdownTask != null) {
            owner.countdownTask.setSecondsLeft(0);
            owner.countdownTask = null;
        }
    }
}
