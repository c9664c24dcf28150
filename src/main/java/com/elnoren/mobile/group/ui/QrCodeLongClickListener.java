/*
 * Long-press handler on GroupQrCodeFragment's QR image that opens the save popup for the bitmap it
 * was created with.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

class QrCodeLongClickListener implements View.OnLongClickListener {
    private final GroupQrCodeFragment fragment;
    private final Bitmap bitmap;

    QrCodeLongClickListener(GroupQrCodeFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onLongClick(View view) {
        fragment.showSavePopup(bitmap);

        // Returning false leaves the long press unconsumed, so a click may still be delivered.
        return false;
    }
}
