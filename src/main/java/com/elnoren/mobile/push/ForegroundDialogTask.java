/*
 * Runnable that PushMessageDispatcher.dispatchForeground posts to the UI thread to show an in-app
 * dialog for a push message while the app is in the foreground. It parses the raw message again to
 * get the profile the dialog should open. The dialog's title and text come from the passed
 * profile's category name and description. Its look-over button hands the reparsed profile to
 * LookOverClickListener.
 */
package com.elnoren.mobile.push;

import android.app.Activity;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.messagecenter.MessageProfile;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

class ForegroundDialogTask implements Runnable {

    final PushMessageDispatcher dispatcher;
    final Activity activity;
    final String message;
    final MessageProfile profile;

    ForegroundDialogTask(PushMessageDispatcher dispatcher, Activity activity, String message, MessageProfile profile) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.message = message;
        this.profile = profile;
    }

    @Override
    public void run() {
        // The activity may have started finishing between posting and running; no dialog is shown
        // then.
        if (activity != null && !activity.isFinishing()) {
            MessageProfile targetProfile = dispatcher.parseMessage(message);
            // Nothing is shown when the raw message does not parse or the passed profile has an
            // empty description.
            if (targetProfile != null && !StringUtils3.isEmpty(profile.getDescription())) {
                new CustomerDialog(activity).setTitleText(profile.getCataname())
                        .setMessage(profile.getDescription())
                        .setNegativeButton(io.vov.vitamio.R.string.cancel, null)
                        .setPositiveButton(R.string.look_over, new LookOverClickListener(this, targetProfile))
                        .show();
            }
        }
    }

}
