/*
 * Click handler that dismisses the PopupWindow it was constructed with whenever the bound view is
 * clicked, and performs no other action.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class CreateCoursePopupCloseListener implements View.OnClickListener {
    final CreateCourseActivity activity;
    final PopupWindow popup;

    CreateCoursePopupCloseListener(CreateCourseActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
