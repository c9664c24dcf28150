/*
 * Handles the dialog's cancel button: it hides the keyboard for the text field, dismisses the
 * popup, and then calls the listener's onDismiss directly when a listener was given.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class JoinRequestCancelListener implements View.OnClickListener {
    final JoinRequestDialog owner;
    final JoinRequestDialog.JoinRequestListener listener;
    JoinRequestCancelListener(JoinRequestDialog owner, JoinRequestDialog.JoinRequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        owner.hideKeyboard(owner.contentEdit);
        owner.popupWindow.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
