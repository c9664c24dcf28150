/*
 * Handles a date picked for the unread-notice reminder. It stores the date on the activity and
 * rejects past times with a dialog. Otherwise it shows the formatted time and turns the send
 * button and time text blue.
 */
package com.elnoren.mobile.notify.ui;

import android.graphics.Color;

import java.util.Date;

import com.elnoren.reminder.image.DateFormats;
import com.elnoren.reminder.widget.DateTimePicker.DateSelectCallback;
import com.elnoren.reminder.widget.MessageDialog;

class ReminderTimeListener implements DateSelectCallback {
    final NoticeUnreadRemindtimeActivity activity;

    ReminderTimeListener(NoticeUnreadRemindtimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        // The date is stored before the check, so a past date is still kept in remindTime after
        // the dialog appears.
        this.activity.remindTime = date;
        // Compared in milliseconds against the clock at selection time; a past date leaves the
        // shown text and colours as they were.
        if (date.getTime() < System.currentTimeMillis()) {
            new MessageDialog(this.activity, "亲，提醒时间已过，请重新选择");
            return;
        }
        this.activity.timeText.setText(DateFormats.DEFAULT_FORMAT.format(date));
        if (date.getTime() >= System.currentTimeMillis()) {
            this.activity.sendButton.setTextColor(Color.parseColor("#0099ff"));
            this.activity.timeText.setTextColor(Color.parseColor("#0099ff"));
            return;
        }
        this.activity.sendButton.setTextColor(Color.parseColor("#000000"));
        this.activity.timeText.setTextColor(Color.parseColor("#000000"));
    }
}
