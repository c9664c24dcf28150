/*
 * Dialog button handler that records in preferences that the topic-creation reminder was answered,
 * then closes the dialog.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.util.PrefsUtils;

class CreateTopicRemindListener implements DialogInterface.OnClickListener {

    final ForwardToGroupEditorActivity activity;

    CreateTopicRemindListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Stores 1 under createTopicRemind, whichever button was pressed.
        PrefsUtils.putValue(activity, "createTopicRemind", 1);
        dialog.dismiss();
    }
}
