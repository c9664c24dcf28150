/*
 * Handles the delete action in an image's popup: it closes the popup, removes the image at the
 * captured position, and updates the shared image count, the grid and the send button.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDeleteClickListener implements View.OnClickListener {
    final CreateNoticeActivity activity;
    final PopupWindow popupWindow;
    final int position;

    PopupDeleteClickListener(CreateNoticeActivity activity, PopupWindow popupWindow, int position) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Dismissal is skipped when the popup is null or already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        activity.selectedImages.remove(position);
        // imageCount is static, so it is shared by all CreateNoticeActivity instances; it drops by
        // one alongside the removal above.
        CreateNoticeActivity.imageCount--;
        activity.imageGrid.refreshChildren();
        activity.refreshSendButton();
    }
}
