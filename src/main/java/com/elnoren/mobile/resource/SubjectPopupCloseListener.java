/*
 * Click handler that closes the PopupWindow given at construction and does nothing else; each
 * instance is tied to a single popup.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup.
 */
class SubjectPopupCloseListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectPopupCloseListener(SubjectActivity activity, PopupWindow popupWindow)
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
