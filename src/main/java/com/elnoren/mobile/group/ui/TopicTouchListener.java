package com.elnoren.mobile.group.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch hook on the topic editor that never consumes the event, so normal touch handling always
 * goes on.
 */
class TopicTouchListener
    implements android.view.View.OnTouchListener
{

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // The check runs, but the touch is never consumed either way.
        if (!activity.isTitleTooLong())
        {
        }
        return false;
    }

    final CreateTopicActivity activity;

    TopicTouchListener(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
