/*
 * Fetches the user token from the given URL into the detail activity, then posts
 * CloudFileDetailUrlRunnable to the activity's handler to build the status request; if the fetch
 * throws, the exception is logged and no follow-up is posted.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.gartetor.util.HttpUtils2;

class CloudFileDetailLoadRunnable implements Runnable {

    final CloudFileDetailActivity activity;
    final String url;
    final CloudDiskFile file;

    CloudFileDetailLoadRunnable(CloudFileDetailActivity activity, String url, CloudDiskFile file) {
        this.activity = activity;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            activity.userToken = HttpUtils2.fetchTextWithCookies(url);
            activity.handler.post(new CloudFileDetailUrlRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
