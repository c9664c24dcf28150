/*
 * Dialog button handler that leaves the reply editor and reports RESULT_CANCELED to the activity
 * that started it.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final TopicReplyEditorActivity activity;

    FinishActivityListener(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The result is set before finish so that the caller receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
