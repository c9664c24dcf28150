package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

/**
 * Discards the recording. When the flag given at construction is set, it then submits the topic.
 */
class ExitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    ExitConfirmListener(CreateTopicActivity createtopicactivity, boolean flag)
    {
        super();
        activity = createtopicactivity;
        submit = flag;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The recording is deleted before submitTopic runs, so the submit never includes it.
        activity.onRecordDeleted();
        if (submit)
            activity.submitTopic();
    }

    final CreateTopicActivity activity;
    final boolean submit;
}
