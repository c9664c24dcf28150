package com.elnoren.reminder.activity;

import android.graphics.Color;

import com.elnoren.reminder.R;
import com.elnoren.reminder.dialog.MessageDialog;
import com.elnoren.reminder.dialog.DateTimePicker.DateSelectCallback;
import com.elnoren.reminder.image.DateFormats;

import java.util.Date;

class AddRemindDateListener implements DateSelectCallback {
    final AddRemindActivity activity;

    AddRemindDateListener(AddRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        // Seconds are dropped so that the stored time falls on a whole minute.
        date.setSeconds(0);
        // A past time only shows a dialog, and the previously selected time is kept.
        if(date.getTime()<System.currentTimeMillis()){
            new MessageDialog(activity,activity.getResources().getString(R.string.remind_time_illegal));
        }else {
            activity.timeEdit.setText(DateFormats.DATE_TIME_FORMAT.format(date));
            activity.selectedTime = date.getTime();
            // A future time is highlighted in blue, otherwise the text is shown in black.
            if(activity.selectedTime>=System.currentTimeMillis()) {
                activity.timeLabel.setTextColor(Color.parseColor("#0099ff"));
                activity.timeEdit.setTextColor(Color.parseColor("#0099ff"));
            }else{
                activity.timeLabel.setTextColor(Color.parseColor("#000000"));
                activity.timeEdit.setTextColor(Color.parseColor("#000000"));
            }
        }
    }
}
