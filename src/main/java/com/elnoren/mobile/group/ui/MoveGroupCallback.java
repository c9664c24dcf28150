/*
 * Handles taps on the topic image grid. The cell just after the last selected image opens the
 * attach menu. Any other cell opens AlbumGalleryActivity on that image.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.widget.TopicGridView;

import java.io.Serializable;

class MoveGroupCallback
    implements TopicGridView.OnItemClickListener
{

    @Override
    public void onItemClick(View view, int i)
    {
        // The cell after the last image is the "add" cell
        if (i == activity.selectedImages.size())
        {
            // The keyboard and operation panel are hidden first so the attach menu shows over a
            // clear screen.
            activity.hideKeyboardIfFocused();
            activity.hideOperaPanel();
            activity.showAttachMenu();
        } else
        {
            Intent intent = new Intent();
            intent.setClass(activity.context, AlbumGalleryActivity.class);
            // The whole selected list and the tapped index are passed, so for example i = 2 opens
            // the gallery on the third image.
            intent.putExtra("selectedBmp", (Serializable) activity.selectedImages);
            intent.putExtra("position", i);
            activity.startActivityForResult(intent, 65315);
        }
    }

    final CreateTopicActivity activity;

    MoveGroupCallback(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
