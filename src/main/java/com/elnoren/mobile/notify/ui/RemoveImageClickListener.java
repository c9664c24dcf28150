/*
 * Deletes the image at a fixed grid position from CreateHomeWorkActivity, closing the item popup
 * first, then refreshing the grid and the send button.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

class RemoveImageClickListener implements View.OnClickListener {
    final CreateHomeWorkActivity activity;
    final PopupWindow            window;
    final int                    position;

    RemoveImageClickListener(CreateHomeWorkActivity createHomeWorkActivity, PopupWindow popupWindow, int position) {
        this.activity = createHomeWorkActivity;
        this.window = popupWindow;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // position was captured when the menu was built, so it must still index selectedImages;
        // the static selectedImageCount drops in step with the list.
        activity.selectedImages.remove(position);
        CreateHomeWorkActivity.selectedImageCount--;
        activity.imageGrid.refreshChildren();
        activity.updateSendButton();
    }
}
