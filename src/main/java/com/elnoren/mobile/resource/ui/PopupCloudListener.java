/*
 * Click listener that dismisses its PopupWindow and then calls the CreateSubjectActivity's
 * selectImage.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloudListener implements View.OnClickListener {

    final CreateSubjectActivity activity;
    final PopupWindow window;

    PopupCloudListener(CreateSubjectActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before control passes to the activity, so it is not left open.
        window.dismiss();
        activity.selectImage();
    }

}
