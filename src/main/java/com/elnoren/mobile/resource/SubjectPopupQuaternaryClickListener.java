/*
 * Click handler on a popup entry: it dismisses the popup and then asks SubjectActivity to capture
 * an image with the camera.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup and starts image capture.
 */
class SubjectPopupQuaternaryClickListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectPopupQuaternaryClickListener(SubjectActivity activity, PopupWindow popupWindow)
    {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
        // Started only after the popup is dismissed, so the capture screen does not open
        // underneath it.
        activity.captureImage();
    }
}
