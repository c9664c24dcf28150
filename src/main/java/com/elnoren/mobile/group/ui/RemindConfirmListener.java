/*
 * Dialog button handler that stores 1 under createTopicRemind through PrefsUtils and then
 * dismisses the dialog that was clicked.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.util.PrefsUtils;

class RemindConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        PrefsUtils.putValue(activity, "createTopicRemind", Integer.valueOf(1));
        dialoginterface.dismiss();
    }

    final CreateTopicActivity activity;

    RemindConfirmListener(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
