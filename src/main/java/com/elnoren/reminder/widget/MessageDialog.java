package com.elnoren.reminder.widget;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message with an OK button as soon as it is made.
 */
public class MessageDialog {

    public MessageDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
    }
}
