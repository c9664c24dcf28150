/*
 * Click handler that hides the PopupWindow it was built with by dismissing it, with no other
 * effect on the activity.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup.
 */
class SubjectPopupHideListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectPopupHideListener(SubjectActivity activity, PopupWindow popupWindow)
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
