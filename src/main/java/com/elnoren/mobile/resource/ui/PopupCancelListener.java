/*
 * Click listener that only closes the PopupWindow it was built with and does nothing to the
 * activity.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener implements View.OnClickListener {

    final CreateSubjectActivity activity;
    final PopupWindow window;

    PopupCancelListener(CreateSubjectActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
