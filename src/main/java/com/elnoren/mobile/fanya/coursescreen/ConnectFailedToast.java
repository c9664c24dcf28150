/*
 * Runnable that shows a short toast saying the connection failed, using the callback's activity as
 * its context; ProjectorConnectCallback.onError posts it to a Handler.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.widget.Toast;

import com.elnoren.mobile.wenhuatongchuan.R;

class ConnectFailedToast implements Runnable {
    final ProjectorConnectCallback owner;

    ConnectFailedToast(ProjectorConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.course_screen_connectfaild), Toast.LENGTH_SHORT).show();
    }
}
