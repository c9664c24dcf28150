/*
 * Click handler for one popup option: it dismisses the PopupWindow it was built with, then calls
 * openAlbum on the held CreateCourseActivity.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class CreateCourseSecondOptionListener implements View.OnClickListener {
    final CreateCourseActivity activity;
    final PopupWindow popup;

    CreateCourseSecondOptionListener(CreateCourseActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before openAlbum is called, so the popup is already gone when the
        // activity's method runs.
        popup.dismiss();
        activity.openAlbum();
    }
}
