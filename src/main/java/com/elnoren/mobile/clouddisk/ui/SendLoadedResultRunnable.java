/*
 * Fetches the token text from the URL, stores it on the save activity and sends it to the
 * activity's handler as a Message carrying the caller's what code; if the fetch throws, only a
 * stack trace is printed and no message is sent.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.os.Message;

import com.gartetor.util.HttpUtils2;

class SendLoadedResultRunnable implements Runnable {

    final OtherCloudSaveActivity activity;
    final String url;
    final int what;

    SendLoadedResultRunnable(OtherCloudSaveActivity activity, String url, int what) {
        this.activity = activity;
        this.url = url;
        this.what = what;
    }

    @Override
    public void run() {
        try {
            activity.token = HttpUtils2.fetchTextWithCookies(url);
            Message msg = activity.handler.obtainMessage();
            msg.what = what;
            msg.obj = activity.token;
            activity.handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
