/*
 * Forwards a long click on the course card to the owner's longClickListener when one is set, and
 * consumes the event by returning true in every case.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class CourseLongClickListener implements View.OnLongClickListener {
    final ChatCourseAttachmentView2 owner;

    CourseLongClickListener(ChatCourseAttachmentView2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        // 调用父控件的长按监听事件
        if (owner.longClickListener != null)
            owner.longClickListener.onLongClick();
        return true;
    }
}
