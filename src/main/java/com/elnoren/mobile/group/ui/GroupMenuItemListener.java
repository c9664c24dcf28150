/*
 * Dialog button handler whose only action is to dismiss the CustomerDialog passed to its
 * constructor, whichever button was clicked.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class GroupMenuItemListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.dismiss();
    }

    final CreateTopicActivity activity;
    final CustomerDialog dialog;

    GroupMenuItemListener(CreateTopicActivity createtopicactivity, CustomerDialog customerdialog)
    {
        super();
        activity = createtopicactivity;
        dialog = customerdialog;
    }
}
