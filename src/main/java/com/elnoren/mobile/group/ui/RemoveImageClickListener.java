/*
 * Click handler for the delete action on one grid image. It closes its popup if showing and
 * removes the image at the stored position. It then decrements the shared static
 * selectedImageCount and refreshes the grid and the send state.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class RemoveImageClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        // position is an int, so this removes by index and must be within the list's current size.
        activity.selectedImages.remove(position);
        CreateTopicActivity.selectedImageCount = CreateTopicActivity.selectedImageCount - 1;
        activity.imageGridView.refreshChildren();
        activity.updateSendState();
    }

    final CreateTopicActivity activity;
    final PopupWindow popupWindow;
    final int position;

    RemoveImageClickListener(CreateTopicActivity createtopicactivity, PopupWindow popupwindow, int i)
    {
        super();
        activity = createtopicactivity;
        popupWindow = popupwindow;
        position = i;
    }
}
