/*
 * Long-press handler for the image grid that opens popup actions for an image and declines presses
 * on the position just past the last image.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.TopicGridView;

class TopicGridItemClickListener implements TopicGridView.OnItemLongClickListener {
    final CreateNoticeActivity activity;

    TopicGridItemClickListener(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // With 3 images, positions 0–2 are images and position 3 equals the size, so false is
        // returned, the event stays unconsumed and no popup opens.
        if (position == activity.selectedImages.size()) {
            return false;
        } else {
            activity.addPopupActions(view, position);
        }

        return true;
    }
}
