/*
 * Click handler that opens the group selector of CreateTopicActivity, whatever view it is attached
 * to.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.openGroupSelector();
    }

    final CreateTopicActivity activity;

    ClickListener(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
