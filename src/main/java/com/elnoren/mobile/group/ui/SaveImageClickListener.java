/*
 * Popup menu action that closes the popup and then saves the captured bitmap to the device gallery
 * through CommonUtils2.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.gartetor.util.CommonUtils2;

class SaveImageClickListener implements View.OnClickListener {
    final UserAvatarViewerActivity activity;
    final PopupWindow popupWindow;
    final Bitmap bitmap;

    SaveImageClickListener(UserAvatarViewerActivity activity, PopupWindow popupWindow, Bitmap bitmap) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the popup is gone even if saving throws.
        popupWindow.dismiss();
        CommonUtils2.saveImageToGallery(activity, bitmap);
    }
}
