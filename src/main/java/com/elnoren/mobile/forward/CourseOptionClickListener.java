/*
 * Passes a click on this option view to the panel listener's onCourseForward.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class CourseOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    CourseOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onCourseForward();
    }
}
