/*
 * Runs whenever the join popup closes: it destroys the dialog's loader so an unfinished request
 * reports nothing afterwards, then calls the listener's onDismiss when one was given.
 */
package com.elnoren.mobile.group.ui;

import android.widget.PopupWindow;

class JoinRequestDismissListener implements PopupWindow.OnDismissListener {
    final JoinRequestDialog owner;
    final JoinRequestDialog.JoinRequestListener listener;
    JoinRequestDismissListener(JoinRequestDialog owner, JoinRequestDialog.JoinRequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void onDismiss() {
        owner.loaderManager.destroyLoader(owner.loaderId);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
