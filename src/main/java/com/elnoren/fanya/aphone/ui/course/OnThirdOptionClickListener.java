/*
 * Closes the popup and then opens the cover preview on the fragment.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.PopupWindow;

class OnThirdOptionClickListener implements View.OnClickListener {
    final TeacherCourseFragment owner;
    final PopupWindow popup;

    OnThirdOptionClickListener(TeacherCourseFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        owner.previewCover();
    }
}
