/*
 * Takes the date picked for a new reminder and rejects it with a message dialog if it is already
 * past. Otherwise it writes the formatted time into happenTimeText, stores it in happenTime and
 * colours the time text and right action text by whether that time is still ahead.
 */
package com.elnoren.reminder.activity;

import android.graphics.Color;

import com.elnoren.reminder.R;
import com.elnoren.reminder.widget.MessageDialog;
import com.elnoren.reminder.widget.DateTimePicker.DateSelectCallback;
import com.elnoren.reminder.image.DateFormats;

import java.util.Date;

class AddRemindDateListener implements DateSelectCallback {
    final AddRemindActivity activity;

    AddRemindDateListener(AddRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        // Seconds are cleared before the check, so choosing 10:30 at 10:30:45 compares as earlier
        // than now and is rejected.
        date.setSeconds(0);
        if(date.getTime()<System.currentTimeMillis()){
            new MessageDialog(activity,activity.getResources().getString(R.string.remind_time_illegal));
        }else {
            activity.happenTimeText.setText(DateFormats.DATE_TIME_FORMAT.format(date));
            activity.happenTime = date.getTime();
            // The clock is read again here, so the colour reflects whether the stored time is not
            // yet past at this moment.
            if(activity.happenTime>=System.currentTimeMillis()) {
                activity.rightActionText.setTextColor(Color.parseColor("#0099ff"));
                activity.happenTimeText.setTextColor(Color.parseColor("#0099ff"));
            }else{
                activity.rightActionText.setTextColor(Color.parseColor("#000000"));
                activity.happenTimeText.setTextColor(Color.parseColor("#000000"));
            }
        }
    }
}
