/*
 * Click handler that calls onNoteSelected on the ForwardTargetPopup's listener, reading that
 * listener at click time and doing nothing when it is null.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final  ForwardTargetPopup itemActions;

    FirstActionClickListener(ForwardTargetPopup itemActions) {
        this.itemActions = itemActions;
    }

    @Override
    public void onClick(View v) {
        if (itemActions.listener != null) {
            itemActions.listener.onNoteSelected();
        }
    }
}
