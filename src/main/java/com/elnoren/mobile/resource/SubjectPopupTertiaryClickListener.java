/*
 * Click handler on a popup entry: it dismisses the popup and then opens the activity's note
 * chooser.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup and opens the note chooser.
 */
class SubjectPopupTertiaryClickListener implements View.OnClickListener
{
    final SubjectActivity activity;
    final PopupWindow popup;

    SubjectPopupTertiaryClickListener(SubjectActivity activity, PopupWindow pw)
    {
        this.activity = activity;
        this.popup = pw;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
        // Ordered after the dismiss, so the chooser opens with the popup already closing.
        activity.openNoteChooser();
    }
}
