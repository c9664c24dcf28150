/*
 * Click handler for a popup's cancel entry: the click dismisses the PopupWindow given at
 * construction and runs no activity method.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup.
 */
class SubjectPopupCancelListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectPopupCancelListener(SubjectActivity activity, PopupWindow popupWindow)
    {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
    }
}
