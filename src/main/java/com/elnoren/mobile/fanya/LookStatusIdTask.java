/*
 * Runs on a background thread: fetches the by-id status URL with cookies and, only when the reply
 * is non-empty JSON with status 1 and islook 1, posts LookStatusIdNotifier to the checker's
 * handler.
 */
package com.elnoren.mobile.fanya;

import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

class LookStatusIdTask implements Runnable {

    final LookStatusChecker owner;
    final String url;

    LookStatusIdTask(LookStatusChecker owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String json = HttpUtils2.fetchTextWithCookies(url);
            if (!StringUtils3.isEmpty(json)) {
                JSONObject jo = new JSONObject(json);
                if (jo.optInt("status") == 1) {
                    if (jo.optInt("islook") == 1) {
                        owner.handler.post(new LookStatusIdNotifier(this));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, network or JSON, is only printed; no refresh is posted.
            e.printStackTrace();
        }
    }
}
