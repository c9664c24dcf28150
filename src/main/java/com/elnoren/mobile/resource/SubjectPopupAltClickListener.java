/*
 * Click handler on a popup entry: it dismisses the popup and then asks SubjectActivity to pick an
 * image from the gallery.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup and starts image selection.
 */
class SubjectPopupAltClickListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectPopupAltClickListener(SubjectActivity activity, PopupWindow popupWindow)
    {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
        // Runs after the dismiss, so the popup has already started closing when the picker opens.
        activity.selectImageFromGallery();
    }
}
