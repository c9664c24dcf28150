/*
 * Dialog button handler that calls onRecordDeleted on CreateTopicActivity whenever it is clicked,
 * ignoring which button was pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.onRecordDeleted();
    }

    final CreateTopicActivity activity;

    CancelClickListener(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
