package com.elnoren.reminder.callback;

import android.content.Context;

import com.elnoren.reminder.bean.RemindBean;

/**
 * What the host app does for the reminder screens: open an attachment or a live, forward a
 * reminder, share an image.
 */
public interface ReminderCallback {

    void openAttachment(Context context, String data);

    void openRemind(Context context, RemindBean remind);

    void openLive(Context context, String data);

    void openSharedImage(Context context, String path);
}
