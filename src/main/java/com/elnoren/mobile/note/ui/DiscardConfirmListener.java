/*
 * Dialog button handler that ends the edit activity as cancelled, so the screen that started it
 * receives RESULT_CANCELED.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.DialogInterface;

class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final TopicReplyEditActivity activity;

    DiscardConfirmListener(TopicReplyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The result is set before finish() so that it is the value delivered back to the caller.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
