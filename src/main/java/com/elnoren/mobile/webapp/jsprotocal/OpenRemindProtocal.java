/*
 * Passes the raw message of a CLIENT_OPEN_REMIND page call to ReminderManager, which opens the
 * reminder in the current activity.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.reminder.image.ReminderManager;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

/**
 * 打开提醒
 *
 */
public class OpenRemindProtocal extends BaseJsProtocalExecutor {

    public OpenRemindProtocal(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_REMIND";
    }
    @Override
    public void handle(String message) {
        // Null or empty messages are ignored.
        if(!StringUtils3.isEmpty(message)) {
            ReminderManager.openRemind(getActivity(), message);
        }
    }
}
