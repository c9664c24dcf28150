/*
 * Reports the outcome of a publish attempt on the UI thread: success closes the new-discussion
 * screen, failure shows a long publish_error toast, and in both cases any existing progress dialog
 * is dismissed.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.widget.Toast;

import com.elnoren.mobile.wenhuatongchuan.R;

class DiscussPublishResultRunnable implements Runnable {
    final DiscussPublishThread thread;
    final boolean success;

    DiscussPublishResultRunnable(DiscussPublishThread thread, boolean success) {
        this.thread = thread;
        this.success = success;
    }

    @Override
    public void run() {
        if (this.success) {
            this.thread.activity.finish();
        } else {
            Toast.makeText(this.thread.activity, R.string.publish_error, Toast.LENGTH_LONG).show();
        }

        if (this.thread.activity.progressDialog != null) {
            this.thread.activity.progressDialog.dismiss();
        }

    }
}
