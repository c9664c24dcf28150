/*
 * Click listener that finishes the given PushNotificationActivity; that screen attaches it to its
 * OK button.
 */
package com.elnoren.mobile.push;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PushNotificationActivity activity;

    CloseClickListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
