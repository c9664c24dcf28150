package com.elnoren.fanya.aphone.ui.video;

import android.content.DialogInterface;
import android.view.View;

/**
 * The Retry button. It shows the loading view, then reruns the error handling on a background
 * thread.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorRunnable parent;

    RetryClickListener(NetworkErrorRunnable parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.waitProgress.setVisibility(View.VISIBLE);
        // requestPlayUrl is called off the UI thread, so it must post any view changes itself.
        new RetryThread(this).start();
    }
}
