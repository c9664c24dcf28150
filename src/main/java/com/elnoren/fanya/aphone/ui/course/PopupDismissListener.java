/*
 * When the class popup closes, resets the class name text colour and sets the arrow back to the
 * down image.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TeacherCourseFragment owner;

    PopupDismissListener(TeacherCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.classNameView.setTextColor(owner.context.getResources().getColor(
                R.color.bg_tv));
        owner.arrowView.setImageResource(R.drawable.select_down);
    }
}
