/*
 * Timer tick that starts a new EmailPollUtil on its own thread, but only while a mail session
 * exists.
 */
package com.elnoren.email.utils;

import com.elnoren.email.constants.AppConstants;

import java.util.TimerTask;

class EmailPollTimerTask extends TimerTask {

    final EmailPollTimer owner;

    EmailPollTimerTask(EmailPollTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A new poll starts on each tick whether or not the previous one has finished.
        if (AppConstants.session != null) {
            new EmailPollUtil(owner.context).start();
        }
    }
}
