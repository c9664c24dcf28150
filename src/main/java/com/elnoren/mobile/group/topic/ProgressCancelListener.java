/*
 * Dialog button handler that has the fragment reload group settings and then dismisses the clicked
 * dialog.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnClickListener {
    final TopicListFragment activity;

    ProgressCancelListener(TopicListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The reload is requested before the dismiss.
        activity.loadGroupSettings();
        dialog.dismiss();
    }
}
