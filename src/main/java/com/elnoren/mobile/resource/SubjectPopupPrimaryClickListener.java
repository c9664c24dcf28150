/*
 * Click handler on a popup entry: it dismisses the popup and then opens SubjectActivity's special
 * chapter selector.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup and opens the special chapter selector.
 */
class SubjectPopupPrimaryClickListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectPopupPrimaryClickListener(SubjectActivity activity, PopupWindow popupWindow)
    {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
        // Ordered after the dismiss, so the popup is already closing when the selector opens.
        activity.openSpecialChapterSelector();
    }
}
