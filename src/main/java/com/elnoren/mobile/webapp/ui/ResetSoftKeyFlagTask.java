/*
 * Timer task that sets the activity's back-press counter back to zero; it runs on the Timer's
 * thread, not the main thread.
 */
package com.elnoren.mobile.webapp.ui;

import java.util.TimerTask;

class ResetSoftKeyFlagTask extends TimerTask
{

    final WebAppViewerShowSoftKeyActivity activity;

    ResetSoftKeyFlagTask(WebAppViewerShowSoftKeyActivity webappviewershowsoftkeyactivity)
    {
        activity = webappviewershowsoftkeyactivity;
    }

    @Override
    public void run()
    {
        activity.backPressCount = 0;
    }
}
