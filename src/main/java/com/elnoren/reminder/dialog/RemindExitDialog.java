/*
 * Shows a due reminder in an alert dialog titled with its happen time. "查看" opens
 * RemindDetailActivity for it. Any dismissal finishes the hosting activity.
 */
package com.elnoren.reminder.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.reminder.activity.RemindDetailActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.DateFormats;

import java.util.Date;

/**
 * The alarm of a due reminder: shows its time and content, opens its detail on request, and
 * closes the activity that hosts it when dismissed.
 */
public class RemindExitDialog {

    public RemindExitDialog(final Activity activity, final RemindBean remind) {
        // The dialog is built and shown inside the constructor, so creating the object is all a
        // caller does. The object keeps no reference to the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(DateFormats.DATE_TIME_FORMAT.format(new Date(remind.getHappenTime())))
                .setMessage(remind.getRemindContent())
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reminder goes to the detail screen as the "remind" extra. The button
                        // click also dismisses the dialog, so the host activity finishes right
                        // after the detail screen starts.
                        activity.startActivity(new Intent(activity, RemindDetailActivity.class).putExtra("remind", remind));
                    }
                })
                .setNegativeButton("知道了", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This runs on every kind of dismissal, including "知道了" and the back key,
                        // so the host activity never outlives the dialog.
                        activity.finish();
                    }
                })
                .show();
    }
}
