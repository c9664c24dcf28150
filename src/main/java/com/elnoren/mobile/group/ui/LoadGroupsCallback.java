/*
 * Dialog button handler that first dismisses its CustomerDialog and then calls exitEditor on
 * CreateTopicActivity. The dialog is closed before the editor exit runs.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class LoadGroupsCallback
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.dismiss();
        activity.exitEditor();
    }

    final CreateTopicActivity activity;
    final CustomerDialog dialog;

    LoadGroupsCallback(CreateTopicActivity createtopicactivity, CustomerDialog customerdialog)
    {
        super();
        activity = createtopicactivity;
        dialog = customerdialog;
    }
}
