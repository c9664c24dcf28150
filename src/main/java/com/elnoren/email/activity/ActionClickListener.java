/*
 * Sends any click on the view it is attached to the batch-editing screen's select-all handler,
 * whichever view was clicked.
 */
package com.elnoren.email.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final BatchEditingEmailActivity activity;

    ActionClickListener(BatchEditingEmailActivity batchEditingEmailActivity) {
        this.activity = batchEditingEmailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onSelectAllClicked();
    }
}
