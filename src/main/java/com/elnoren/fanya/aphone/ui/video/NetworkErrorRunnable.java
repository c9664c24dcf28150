/*
 * Shows the network error dialog. If the player is not yet prepared, it first calls playVideo. The
 * dialog is built on the first run and reused afterwards. The message field is kept for
 * RetryClickListener, whose thread passes it to requestPlayUrl. The wait spinner is hidden on
 * every run.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.app.AlertDialog;
import android.view.View;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.share.R;

class NetworkErrorRunnable implements Runnable {
    final VideoPlayerActicity activity;
    final String message;

    NetworkErrorRunnable(VideoPlayerActicity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        if (!this.activity.playerPrepared) {
            this.activity.playVideo();
        }
        if (this.activity.networkErrorDialog == null) {
            // With setCancelable(false), only the retry or back button can close the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(com.elnoren.reader.R.string.tip_title).setMessage(com.elnoren.mobile.wenhuatongchuan.R.string.please_check_network).setPositiveButton(com.gartetor.core.R.string.retry, new RetryClickListener(this)).setNegativeButton(R.string.back, new NetworkErrorBackListener(this)).setCancelable(false);
            this.activity.networkErrorDialog = builder.create();
        }
        // Skips showing when the dialog is already up, so it is not shown twice, or when the
        // activity is finishing. Only a dialog that is actually shown is reported to
        // WindowTracker.
        if (!(this.activity.networkErrorDialog.isShowing() || this.activity.isFinishing())) {
            this.activity.networkErrorDialog.show();
            WindowTracker.getInstance().onDialogShown(this.activity.networkErrorDialog);
        }
        this.activity.waitProgress.setVisibility(View.GONE);
    }
}
