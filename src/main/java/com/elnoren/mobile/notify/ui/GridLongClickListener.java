/*
 * Opens the per-item menu for a long-pressed image in CreateHomeWorkActivity's grid.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.TopicGridView;

class GridLongClickListener implements TopicGridView.OnItemLongClickListener {
    final CreateHomeWorkActivity activity;

    GridLongClickListener(CreateHomeWorkActivity createHomeWorkActivity) {
        this.activity = createHomeWorkActivity;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Index selectedImages.size() lies past the last image, so with 3 images position 3 opens
        // no menu and returns false as unhandled.
        if (position == activity.selectedImages.size()) {
            return false;
        }
        activity.showItemMenu(view, position);
        return true;
    }
}
