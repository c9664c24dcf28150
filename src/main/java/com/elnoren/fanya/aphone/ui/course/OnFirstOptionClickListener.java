/*
 * Closes the popup and then starts taking a photo on the fragment.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.PopupWindow;

class OnFirstOptionClickListener implements View.OnClickListener {
    final TeacherCourseFragment owner;
    final PopupWindow popup;

    OnFirstOptionClickListener(TeacherCourseFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        owner.takePhoto();
    }
}
