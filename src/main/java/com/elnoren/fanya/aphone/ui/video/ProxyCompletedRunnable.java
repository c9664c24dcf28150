/*
 * Calls proxy_completed in the video's WebView, passing the bean's JSON string and the given JSON
 * as its two arguments. Both are inserted into the script text as they are.
 */
package com.elnoren.fanya.aphone.ui.video;

class ProxyCompletedRunnable implements Runnable {
    final VideoPlayerActicity activity;
    final String json;

    ProxyCompletedRunnable(VideoPlayerActicity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    public void run() {
        String url = String.format("javascript:proxy_completed(%s,%s);", this.activity.videoBean.getJsonStr(), this.json);
        this.activity.videoBean.getWebView().loadUrl(url);
    }
}
