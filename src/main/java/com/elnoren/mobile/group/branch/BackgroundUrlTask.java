/*
 * Runnable that makes one cookie-carrying fetch of a fixed URL and discards the returned text.
 */
package com.elnoren.mobile.group.branch;

import com.gartetor.util.HttpUtils2;

final class BackgroundUrlTask implements Runnable {

    final String url;

    BackgroundUrlTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // Any failure is printed and swallowed, so the worker thread ends without retrying.
        try {
            HttpUtils2.fetchTextWithCookies(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
