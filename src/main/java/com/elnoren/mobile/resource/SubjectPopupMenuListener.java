/*
 * Click handler on a popup entry: it dismisses the popup and then asks SubjectActivity to show the
 * cover preview.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup and previews the cover.
 */
class SubjectPopupMenuListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectPopupMenuListener(SubjectActivity activity, PopupWindow popupWindow)
    {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
        // Runs after the dismiss, so the preview does not open underneath the popup.
        activity.previewCover();
    }
}
