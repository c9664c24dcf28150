/*
 * Click handler on a popup entry: it dismisses the popup and then calls the activity's
 * placeholderAction.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup and runs the activity's follow-up action.
 */
class SubjectPopupSecondaryClickListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectPopupSecondaryClickListener(SubjectActivity activity, PopupWindow popupWindow)
    {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
        // Called after the dismiss; what runs here depends entirely on SubjectActivity.
        activity.placeholderAction();
    }
}
