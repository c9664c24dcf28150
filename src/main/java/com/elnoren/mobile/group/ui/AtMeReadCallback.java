/*
 * When the read poll reports back, marks the captured AtMe as read and redraws the activity's
 * list, unless the activity is already finishing.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.AtMe;

class AtMeReadCallback implements ResultPoller.PollResultListener {

    final AtMeActivity activity;
    final AtMe me;

    AtMeReadCallback(AtMeActivity activity, AtMe me) {
        this.activity = activity;
        this.me = me;
    }

    @Override
    public void onResult(int status) {
        if (!activity.isFinishing()) {
            me.setIsRead(1);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
