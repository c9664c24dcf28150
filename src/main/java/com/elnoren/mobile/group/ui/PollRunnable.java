/*
 * Job for one status request on a worker thread: it fetches the URL with cookies and posts a
 * notifier back to the poller's handler only when the JSON reply has result equal to 1.
 */
package com.elnoren.mobile.group.ui;

import org.json.JSONObject;

import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

class PollRunnable implements Runnable {

    final ResultPoller owner;

    final String url;

    final int code;

    PollRunnable(ResultPoller owner, String str, int i) {
        this.owner = owner;
        this.url = str;
        this.code = i;
    }

    @Override
    public void run() {
        try {
            String fetchTextWithCookies = HttpUtils2.fetchTextWithCookies(this.url);
            // An empty body, any other result value, or a missing listener or handler produces no
            // callback at all.
            if (!StringUtils3.isEmpty(fetchTextWithCookies) && new JSONObject(fetchTextWithCookies).optInt("result") == 1 && this.owner.listener != null && this.owner.handler != null) {
                this.owner.handler.post(new PollResultNotifier(this));
            }
        } catch (Exception e) {
            // Network and JSON errors are logged and swallowed, and the request is not retried.
            e.printStackTrace();
        }
    }

}
