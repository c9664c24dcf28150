package com.elnoren.reminder.router;

import android.content.Context;

import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.callback.ReminderCallback;

/**
 * Hands the reminder screens' actions to the callback the host app sets; without one they do
 * nothing.
 */
public class AttachmentRouter {

    private static final AttachmentRouter INSTANCE = new AttachmentRouter();

    private ReminderCallback callback;

    public static AttachmentRouter getInstance() {
        return INSTANCE;
    }

    public void setCallback(ReminderCallback callback) {
        this.callback = callback;
    }

    /** Opens the attachment a reminder carries (its JSON). */
    public void open(Context context, String attachmentJson) {
        if (callback != null) {
            callback.openAttachment(context, attachmentJson);
        }
    }

    public void openLive(Context context, String liveJson) {
        if (callback != null) {
            callback.openLive(context, liveJson);
        }
    }

    /** Forwards the reminder to a chat. */
    public void openRemind(Context context, RemindBean remind) {
        if (callback != null) {
            callback.openRemind(context, remind);
        }
    }

    public void openSharedImage(Context context, String path) {
        if (callback != null) {
            callback.openSharedImage(context, path);
        }
    }
}
