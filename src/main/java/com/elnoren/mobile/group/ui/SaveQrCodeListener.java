/*
 * Save-button handler in GroupQrCodeFragment's QR popup that closes the popup and then saves the
 * bitmap to the gallery.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.gartetor.util.CommonUtils2;

class SaveQrCodeListener implements View.OnClickListener {
    private final GroupQrCodeFragment fragment;
    private final PopupWindow popupWindow;
    private final Bitmap bitmap;

    SaveQrCodeListener(GroupQrCodeFragment fragment, PopupWindow popupWindow, Bitmap bitmap) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();

        // The last two arguments are the success and failure messages passed to the save helper;
        // the popup is already closed either way.
        CommonUtils2.saveImageToGallery(fragment.getActivity(), bitmap,
            "二维码保存成功", "二维码保存失败");
    }
}
