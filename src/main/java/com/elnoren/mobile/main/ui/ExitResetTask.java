/*
 * Timer task that clears the owner's back-press counter, which ends the window for a second
 * exiting press.
 */
package com.elnoren.mobile.main.ui;

import java.util.TimerTask;

class ExitResetTask extends TimerTask {
    final UpdateChecker2 owner;

    ExitResetTask(UpdateChecker2 owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.exitPressCount=0;
    }
}
