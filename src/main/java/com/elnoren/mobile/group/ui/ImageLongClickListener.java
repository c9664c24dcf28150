/*
 * Long presses on an image cell open the editor's delete popup for that position and consume the
 * event. The trailing add cell, at index selectedImages.size(), returns false and is not handled.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.TopicGridView;

class ImageLongClickListener implements TopicGridView.OnItemLongClickListener {
    final ForwardToGroupEditorActivity activity;

    ImageLongClickListener(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        if (position == activity.selectedImages.size()) {
            return false;
        }
        activity.showDeletePopup(view, position);
        return true;
    }
}
