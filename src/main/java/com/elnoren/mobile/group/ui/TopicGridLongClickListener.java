package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.TopicGridView;

/**
 * Long-press handler for the image grid. On an image cell it shows the delete popup and consumes
 * the press. On the trailing add cell, at index selectedImages.size(), it returns false so the
 * press is not consumed.
 */
class TopicGridLongClickListener
    implements TopicGridView.OnItemLongClickListener
{

    @Override
    public boolean onItemLongClick(View view, int i)
    {
        if (i != activity.selectedImages.size())
        {
            activity.showDeletePopup(view, i);
            return true;
        } else
        {
            return false;
        }
    }

    final CreateTopicActivity activity;

    TopicGridLongClickListener(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
