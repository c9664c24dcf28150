/*
 * Forwards a quit-button click to the footer's QuitGroupListener, passing the group and role
 * captured at bind time. The listener is read when the click happens, so a later one applies; with
 * none set, nothing happens.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.hyphenate.chat.EMGroup;

class FooterQuitClickListener implements View.OnClickListener {
    final CourseDetailFooter footer;
    final EMGroup group;
    final boolean teacher;

    FooterQuitClickListener(CourseDetailFooter footer, EMGroup group, boolean teacher) {
        this.footer = footer;
        this.group = group;
        this.teacher = teacher;
    }

    @Override
    public void onClick(View view) {
        if (footer.listener != null) {
            footer.listener.onFooterAction(group, teacher);
        }
    }
}
