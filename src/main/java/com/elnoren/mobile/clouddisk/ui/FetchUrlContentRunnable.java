/*
 * Fetches text from the URL and stores it as the cloud disk activity's token; nothing is notified,
 * and on an exception the old token stays.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.gartetor.util.HttpUtils2;

class FetchUrlContentRunnable implements Runnable {

    final CloudDisk1Activity activity;
    final String url;

    FetchUrlContentRunnable(CloudDisk1Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            activity.token = HttpUtils2.fetchTextWithCookies(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
