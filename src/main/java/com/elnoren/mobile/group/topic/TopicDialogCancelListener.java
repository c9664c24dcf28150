/*
 * Dialog button handler that dismisses the CustomerDialog stored at construction rather than the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class TopicDialogCancelListener implements DialogInterface.OnClickListener {
    final TopicListFragment activity;
    final CustomerDialog dialog;

    TopicDialogCancelListener(TopicListFragment activity, CustomerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog picks the field, since the parameter of the same name shadows it.
        this.dialog.dismiss();
    }
}
