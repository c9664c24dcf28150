/*
 * Click handler on a popup entry: it closes the popup, then opens the chapter detail page through
 * NavigatorHolder with a code input callback.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.fanya.aphone.NavigatorHolder;

/**
 * Dismisses the popup and opens the code input.
 */
class SubjectImportClickListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectImportClickListener(SubjectActivity activity, PopupWindow popupWindow)
    {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        // Dismissing first keeps the popup from staying over the page that opens next.
        popup.dismiss();
        // SubjectImportCallback keeps a reference to this listener, which gives it access to the
        // activity and popup.
        NavigatorHolder.getInstance().openChapterDetail(activity, new SubjectImportCallback(this));
    }
}
