/*
 * Confirms removal of one image from the editor. It closes the delete popup if it is showing,
 * removes the image at the stored position, lowers the static imageCount and refreshes the grid.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class RemoveImageClickListener2 implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;
    final PopupWindow popupWindow;
    final int position;

    RemoveImageClickListener2(ForwardToGroupEditorActivity ForwardToGroupEditorActivity, PopupWindow popupWindow, int i) {
        this.activity = ForwardToGroupEditorActivity;
        this.popupWindow = popupWindow;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        activity.selectedImages.remove(position);
        // Keeping the static count in step with the list matters because AttachItemClickListener
        // checks it before opening the camera or the album.
        ForwardToGroupEditorActivity.imageCount--;
        activity.imageGridView.refreshChildren();
    }
}
