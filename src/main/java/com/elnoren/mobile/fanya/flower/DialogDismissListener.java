/*
 * On dismissal, notifies the dialog's listener only if a submit succeeded while the dialog was
 * open and a listener has been set.
 */
package com.elnoren.mobile.fanya.flower;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final FlowerDialog dialog;

    DialogDismissListener(FlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog.scoreChanged && this.dialog.listener != null) {
            this.dialog.listener.onScoreChanged();
        }
    }
}
