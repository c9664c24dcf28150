/*
 * Click listener that dismisses its PopupWindow and then calls the CreateSubjectActivity's
 * takePhoto.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupCourseListener implements View.OnClickListener {

    final CreateSubjectActivity activity;
    final PopupWindow window;

    PopupCourseListener(CreateSubjectActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first so it is gone before the activity acts.
        window.dismiss();
        activity.takePhoto();
    }
}
