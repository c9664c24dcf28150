/*
 * Forwards a dialog's score change to the petal manager's data-changed listener, if one is set,
 * reaching it through the click listener that opened the dialog.
 */
package com.elnoren.mobile.fanya.flower;

class PetalDialogListener implements FlowerDialog.FlowerDialogListener {
    final PetalClickListener listener;

    PetalDialogListener(PetalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScoreChanged() {
        if (listener.manager.dataChangedListener != null) {
            listener.manager.dataChangedListener.onDataChanged();
        }
    }
}
