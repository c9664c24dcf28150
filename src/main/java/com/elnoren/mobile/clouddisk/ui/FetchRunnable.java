/*
 * Background job that fetches text from a URL with cookies, stores it as the folder list
 * activity's token, and posts that value to the activity's handler in a message with what set to
 * -1.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.os.Message;

import com.gartetor.util.HttpUtils2;

    class FetchRunnable implements Runnable {
        final String url;
        final CloudFolderListActivity activity;

        FetchRunnable(CloudFolderListActivity activity, String url) {
            super();
            this.activity = activity;
            this.url = url;
        }

        public void run() {
            try {
                // The token is assigned only when the fetch returns; a thrown fetch leaves the
                // previous value.
                activity.token = HttpUtils2.fetchTextWithCookies(url);
                Message msg = activity.handler.obtainMessage();
                msg.what = -1;
                msg.obj = activity.token;
                activity.handler.sendMessage(msg);
            } catch (Exception e) {
                // A failure only prints the stack trace; no message is posted, so the handler gets
                // no notice of it.
                e.printStackTrace();
            }
        }
    }
