/*
 * Wraps a DateTimePicker in an alert dialog. The dialog is built on construction and shown on
 * request, and the picked time is passed to the callback only when "确定" is pressed.
 */
package com.elnoren.reminder.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elnoren.reminder.widget.DateTimePicker;

import java.util.Date;

/**
 * Lets the user pick a date and time; OK hands the picked time to the callback.
 */
public class ReminderTimeDialog {

    private final AlertDialog.Builder builder;

    /**
     * The picker starts at the given date; a null date would fail inside DateTimePicker.
     */
    public ReminderTimeDialog(Activity activity, Date date, final DateTimePicker.DateSelectCallback callback) {
        final DateTimePicker picker = new DateTimePicker(activity, date);
        builder = new AlertDialog.Builder(activity).setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker is read when the button is clicked, so the callback gets the
                        // latest choice, with seconds and milliseconds at zero.
                        callback.onDateSelected(picker.getDate());
                    }
                })
                .setNegativeButton("取消", null);
    }

    public void show() {
        builder.show();
    }
}
