/*
 * Opens the bound reminder through ReminderManager.openReminder on click, using the owner's
 * context and passing the reminder's creation time, trigger time and content. Both times go
 * through Long.valueOf before the call.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.reminder.image.ReminderManager;

class RemindClickListener implements View.OnClickListener {
    final RemindAttachmentView owner;
    final AttRemind attRemind;
    RemindClickListener(RemindAttachmentView remindAttachmentView, AttRemind attRemind) {
        this.owner=remindAttachmentView;
        this.attRemind=attRemind;
    }

    @Override
    public void onClick(View v) {
        ReminderManager.openReminder(owner.context, Long.valueOf(
                        attRemind.getCreatTime()),
                Long.valueOf(attRemind.getHappenTime()),
                attRemind.getRemindContent());
    }
}
